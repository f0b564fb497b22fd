// Stand-in for net.minecraft.world.item.EnchantedBookItem: a book holding enchantments in its "StoredEnchantments" list.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * Keeps enchantments in the stack's StoredEnchantments list as vanilla does; appendHoverText is
 * not overridden, so unlike vanilla the stored enchantment names never reach the tooltip.
 */
public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Item.Properties properties) { super(properties); }

    @Override public boolean m_5812_(ItemStack stack) { return true; }
    @Override public boolean m_8120_(ItemStack stack) { return false; }

    /** getEnchantments(ItemStack): the stored list */
    public static ListTag m_41163_(ItemStack book) {
        CompoundTag tag = book.m_41783_();
        return tag != null ? tag.m_128437_("StoredEnchantments", Tag.TAG_COMPOUND) : new ListTag();
    }
    /** addEnchantment(book, instance): stores it, or raises the stored level of the same enchantment */
    public static void m_41153_(ItemStack book, EnchantmentInstance instance) {
        ListTag list = m_41163_(book);
        ResourceLocation id = EnchantmentHelper.getEnchantmentId(instance.f_44947_);
        boolean add = true;
        for (int i = 0; i < list.size(); ++i) {
            CompoundTag entry = list.m_128728_(i);
            if (id != null && id.equals(ResourceLocation.m_135820_(entry.m_128461_("id")))) {
                if (EnchantmentHelper.getEnchantmentLevel(entry) < instance.f_44948_) entry.m_128376_("lvl", (short) instance.f_44948_);
                add = false;
                break;
            }
        }
        if (add) list.add(EnchantmentHelper.storeEnchantment(id, instance.f_44948_));
        book.m_41784_().m_128365_("StoredEnchantments", list);
    }
    /** createForEnchantment(instance): an enchanted book holding it */
    public static ItemStack m_41161_(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.f_42690_);
        m_41153_(book, instance);
        return book;
    }
}
