// Stand-in for net.minecraft.world.item.enchantment.Enchantment: rarity, category, slots and vanilla's default costs and checks.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {
    private final EquipmentSlot[] slots;
    private final Enchantment.Rarity rarity;
    /** category */
    public final EnchantmentCategory f_44672_;

    protected Enchantment(Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.slots = slots;
    }

    /** getRarity */
    public Enchantment.Rarity m_44699_() { return rarity; }
    /** the slots the enchantment works from */
    public EquipmentSlot[] slots() { return slots.clone(); }
    /** getMinLevel / getMaxLevel */
    public int m_44702_() { return 1; }
    public int m_6586_() { return 1; }
    /** getMinCost(level) / getMaxCost(level) */
    public int m_6183_(int level) { return 1 + level * 10; }
    public int m_6175_(int level) { return m_6183_(level) + 5; }
    /** isTreasureOnly */
    public boolean m_6592_() { return false; }
    public boolean isCurse() { return false; }
    public boolean isTradeable() { return true; }
    public boolean isDiscoverable() { return true; }
    /** checkCompatibility(other): by default only not with itself */
    protected boolean m_5975_(Enchantment other) { return this != other; }
    /** isCompatibleWith(other): both ways */
    public final boolean m_44695_(Enchantment other) { return m_5975_(other) && other.m_5975_(this); }
    /** canEnchant(ItemStack): the category takes the item */
    public boolean m_6081_(ItemStack stack) { return f_44672_.m_7454_(stack.m_41720_()); }
    /** Forge: canApplyAtEnchantingTable(ItemStack) asks the item */
    public boolean canApplyAtEnchantingTable(ItemStack stack) { return stack.m_41720_().canApplyAtEnchantingTable(stack, this); }
    /** Forge: isAllowedOnBooks */
    public boolean isAllowedOnBooks() { return true; }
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
    /** getFullname(level) */
    public Component m_44700_(int level) {
        MutableComponent name = Component.m_237115_(m_44704_());
        if (level != 1 || m_6586_() != 1) name.m_130946_(" ").m_7220_(Component.m_237115_("enchantment.level." + level));
        return name;
    }
    @Override public String toString() { return m_44704_(); }

    public static enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }

        /** getWeight */
        public int m_44716_() { return weight; }
    }
}
