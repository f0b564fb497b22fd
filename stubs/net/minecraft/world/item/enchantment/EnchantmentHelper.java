// Stand-in for net.minecraft.world.item.enchantment.EnchantmentHelper: reads and writes the {id, lvl} enchantment lists in stack tags, as vanilla.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentHelper {
    /** the registry id of an enchantment */
    public static ResourceLocation getEnchantmentId(Enchantment enchantment) { return ForgeRegistries.ENCHANTMENTS.getKey(enchantment); }
    /** one list entry {id: "ns:path", lvl: short} */
    public static CompoundTag storeEnchantment(ResourceLocation id, int level) {
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(id));
        entry.m_128376_("lvl", (short) level);
        return entry;
    }
    /** the level in one list entry, clamped to 0..255 */
    public static int getEnchantmentLevel(CompoundTag entry) { return Mth.m_14045_(entry.m_128451_("lvl"), 0, 255); }

    /** the level of an enchantment in the stack's "Enchantments" list, 0 when absent */
    public static int getTagEnchantmentLevel(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = getEnchantmentId(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); ++i) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation entryId = ResourceLocation.m_135820_(entry.m_128461_("id"));
            if (entryId != null && entryId.equals(id)) return getEnchantmentLevel(entry);
        }
        return 0;
    }
    /** getItemEnchantmentLevel(Enchantment, ItemStack): through the item (Forge), from the tag by default */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) { return stack.getEnchantmentLevel(enchantment); }

    /** getEnchantments(ItemStack): enchantment → level, in list order; an enchanted book's stored ones */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        ListTag list = stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.m_41163_(stack) : stack.m_41785_();
        return m_44882_(list);
    }
    /** deserializeEnchantments(ListTag): unknown ids are skipped */
    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); ++i) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("id"));
            Enchantment e = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            if (e != null) map.put(e, getEnchantmentLevel(entry));
        }
        return map;
    }

    /** getDamageBonus(stack, mobType): the sum of the stack's enchantments' melee bonuses */
    public static float m_44833_(ItemStack stack, MobType type) {
        float bonus = 0.0F;
        for (Map.Entry<Enchantment, Integer> e : m_44882_(stack.m_41785_()).entrySet()) bonus += e.getKey().m_7335_(e.getValue(), type);
        return bonus;
    }
    /**
     * doPostHurtEffects(target, attacker): each enchantment on the target's held items (the stand-in models no armour
     * slots) and, for a player attacker, on the attacker's main-hand item gets doPostHurt, as vanilla.
     */
    public static void m_44823_(LivingEntity target, Entity attacker) {
        if (target != null) {
            forEach(target.m_21205_(), (e, l) -> e.m_7675_(target, attacker, l));
            forEach(target.m_21206_(), (e, l) -> e.m_7675_(target, attacker, l));
        }
        if (attacker instanceof Player player) forEach(player.m_21205_(), (e, l) -> e.m_7675_(target, attacker, l));
    }
    /** doPostDamageEffects(attacker, target): each enchantment on the attacker's held items gets doPostAttack (a player's main hand twice, as vanilla) */
    public static void m_44896_(LivingEntity attacker, Entity target) {
        if (attacker == null) return;
        forEach(attacker.m_21205_(), (e, l) -> e.m_7677_(attacker, target, l));
        forEach(attacker.m_21206_(), (e, l) -> e.m_7677_(attacker, target, l));
        if (attacker instanceof Player) forEach(attacker.m_21205_(), (e, l) -> e.m_7677_(attacker, target, l));
    }
    private static void forEach(ItemStack stack, java.util.function.ObjIntConsumer<Enchantment> action) {
        if (stack == null || stack.m_41619_()) return;
        for (Map.Entry<Enchantment, Integer> e : m_44882_(stack.m_41785_()).entrySet()) action.accept(e.getKey(), e.getValue());
    }
}
