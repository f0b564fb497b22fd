// Stand-in for net.minecraft.world.item.Item: an item kind with its properties (stack size, durability…) and vanilla's default behaviour.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private Holder.Reference<Item> holder;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    @Override public Item m_5456_() { return this; }

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }
    /** getMaxDamage */
    public int m_41462_() { return maxDamage; }
    /** canBeDepleted: has durability */
    public boolean m_41465_() { return maxDamage > 0; }
    /** Forge getMaxStackSize(ItemStack) / getMaxDamage(ItemStack) */
    public int getMaxStackSize(ItemStack stack) { return m_41459_(); }
    public int getMaxDamage(ItemStack stack) { return m_41462_(); }
    /** Forge IForgeItem.isDamageable: has durability */
    public boolean isDamageable(ItemStack stack) { return m_41465_(); }
    /** Forge: the level of an enchantment on a stack, from its tag */
    public int getEnchantmentLevel(ItemStack stack, Enchantment enchantment) { return EnchantmentHelper.getTagEnchantmentLevel(enchantment, stack); }
    /** Forge: by default an enchantment applies at the table when its category takes this item */
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) { return enchantment.f_44672_.m_7454_(stack.m_41720_()); }
    /** Forge: books may be used on this item */
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) { return true; }

    /** use: vanilla's default passes */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }
    /** releaseUsing / onUseTick / inventoryTick / appendHoverText: nothing by default */
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int timeLeft) {}
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remaining) {}
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}
    /** getUseDuration: 0 (not usable over time) */
    public int m_8105_(ItemStack stack) { return 0; }
    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    /** useOnRelease: whether a use that runs its duration out waits for the release instead of completing (vanilla: the crossbow) */
    public boolean m_41463_(ItemStack stack) { return stack.m_150930_(Items.f_42717_); }
    /** finishUsingItem: what the stack becomes when its use completes (eating is not modelled: the stack itself) */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) { return stack; }
    /** isFoil: glint when enchanted */
    public boolean m_5812_(ItemStack stack) { return stack.m_41793_(); }
    /** isEnchantable: single, damageable items */
    public boolean m_8120_(ItemStack stack) { return m_41459_() == 1 && m_41465_(); }
    /** getEnchantmentValue */
    public int m_6473_() { return 0; }
    /** overrideStackedOnOther / overrideOtherStackedOnMe: not handled by default */
    public boolean m_142207_(ItemStack stack, Slot slot, ClickAction action, Player player) { return false; }
    public boolean m_142305_(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) { return false; }
    /** getDefaultAttributeModifiers(EquipmentSlot): none */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }
    /** Forge getAttributeModifiers(slot, stack) */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return m_7167_(slot); }

    /** getDescriptionId(): "item.<namespace>.<path>" from the registry id */
    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered_sadface" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    /** getDescriptionId(ItemStack) */
    public String m_5671_(ItemStack stack) { return m_5524_(); }
    /** getDescription */
    public Component m_41466_() { return Component.m_237115_(m_5524_()); }
    /** getName(ItemStack) */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }

    /** builtInRegistryHolder: this item's holder under its registry id (resolved once registered) */
    public Holder.Reference<Item> m_204114_() {
        if (holder == null) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
            if (id == null) throw new IllegalStateException("Item not registered yet: " + this);
            holder = new Holder.Reference<>(ResourceKey.m_135785_(((ForgeRegistry<Item>) ForgeRegistries.ITEMS).getRegistryKey(), id), this);
        }
        return holder;
    }

    @Override public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? getClass().getSimpleName() : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        public Properties() {}

        /** stacksTo(int) */
        public Item.Properties m_41487_(int max) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = max;
            return this;
        }
        /** durability(int): also makes the item unstackable */
        public Item.Properties m_41503_(int durability) {
            this.maxDamage = durability;
            this.maxStackSize = 1;
            return this;
        }
        /** fireResistant(): nothing burns item entities here, so there is nothing to keep */
        public Item.Properties m_41486_() { return this; }
    }
}
