// Stand-in for net.minecraft.world.item.enchantment.Enchantment: category, slots and vanilla's default costs and checks.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {
    private final EquipmentSlot[] slots;
    /** category */
    public final EnchantmentCategory f_44672_;

    protected Enchantment(Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.f_44672_ = category;
        this.slots = slots;
    }

    /** the slots the enchantment works from */
    public EquipmentSlot[] slots() { return slots.clone(); }
    /** getMaxLevel */
    public int m_6586_() { return 1; }
    /** getMinCost(level) / getMaxCost(level) */
    public int m_6183_(int level) { return 1 + level * 10; }
    public int m_6175_(int level) { return m_6183_(level) + 5; }
    /** isTreasureOnly */
    public boolean m_6592_() { return false; }
    /** checkCompatibility(other): by default only not with itself */
    protected boolean m_5975_(Enchantment other) { return this != other; }
    /** canEnchant(ItemStack): the category takes the item */
    public boolean m_6081_(ItemStack stack) { return f_44672_.m_7454_(stack.m_41720_()); }
    /** Forge: canApplyAtEnchantingTable(ItemStack) asks the item */
    public boolean canApplyAtEnchantingTable(ItemStack stack) { return stack.m_41720_().canApplyAtEnchantingTable(stack, this); }
    /** getDamageBonus(level, mobType): extra melee damage */
    public float m_7335_(int level, MobType type) { return 0.0F; }
    /** doPostAttack / doPostHurt: nothing by default */
    public void m_7677_(LivingEntity attacker, Entity target, int level) {}
    public void m_7675_(LivingEntity user, Entity attacker, int level) {}

    /** getDescriptionId */
    public String m_44704_() {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }
    @Override public String toString() { return m_44704_(); }

    public static enum Rarity {
        COMMON, UNCOMMON, RARE, VERY_RARE;
    }
}
