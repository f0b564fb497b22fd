// Stand-in for net.minecraft.world.item.enchantment.Enchantments: the vanilla enchantments the mod reads (with vanilla's levels, costs and exclusions), registered in ForgeRegistries.ENCHANTMENTS under their vanilla ids.
package net.minecraft.world.item.enchantment;

import java.util.function.IntUnaryOperator;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * Only eleven vanilla enchantments are defined here, so vanilla's exclusions against the absent
 * ones, such as Sharpness with Smite or Infinity with Mending, never come up; the max levels, cost
 * curves and the Multishot–Piercing exclusion follow vanilla.
 */
public class Enchantments {
    /**
     * Every enchantment in this stub works from the main hand only, while vanilla's Unbreaking
     * lists every equipment slot, so slot-based lookups find Unbreaking only in the main hand
     * here.
     */
    private static final EquipmentSlot[] MAINHAND = {EquipmentSlot.MAINHAND};

    /** SHARPNESS: +1 melee damage, +0.5 per further level */
    public static final Enchantment f_44977_ = register("sharpness", new Vanilla(Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, 5,
            l -> 1 + (l - 1) * 11, l -> 1 + (l - 1) * 11 + 20) {
        @Override public float m_7335_(int level, MobType type) { return 1.0F + Math.max(0, level - 1) * 0.5F; }
    });
    /** KNOCKBACK */
    public static final Enchantment f_44980_ = register("knockback", new Vanilla(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 2,
            l -> 5 + 20 * (l - 1), l -> 1 + l * 10 + 50));
    /** FIRE_ASPECT */
    public static final Enchantment f_44981_ = register("fire_aspect", new Vanilla(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 2,
            l -> 10 + 20 * (l - 1), l -> 1 + l * 10 + 50));
    /** UNBREAKING: any damageable item */
    public static final Enchantment f_44986_ = register("unbreaking", new Vanilla(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 3,
            l -> 5 + (l - 1) * 8, l -> 1 + l * 10 + 50) {
        @Override public boolean m_6081_(ItemStack stack) { return stack.m_41763_() || super.m_6081_(stack); }
    });
    /** POWER_ARROWS */
    public static final Enchantment f_44988_ = register("power", new Vanilla(Enchantment.Rarity.COMMON, EnchantmentCategory.BOW, 5,
            l -> 1 + (l - 1) * 10, l -> 1 + (l - 1) * 10 + 15));
    /** PUNCH_ARROWS */
    public static final Enchantment f_44989_ = register("punch", new Vanilla(Enchantment.Rarity.RARE, EnchantmentCategory.BOW, 2,
            l -> 12 + (l - 1) * 20, l -> 12 + (l - 1) * 20 + 25));
    /** FLAMING_ARROWS */
    public static final Enchantment f_44990_ = register("flame", new Vanilla(Enchantment.Rarity.RARE, EnchantmentCategory.BOW, 1,
            l -> 20, l -> 50));
    /** INFINITY_ARROWS */
    public static final Enchantment f_44952_ = register("infinity", new Vanilla(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BOW, 1,
            l -> 20, l -> 50));
    /** MULTISHOT: not with Piercing */
    public static final Enchantment f_44959_ = register("multishot", new Vanilla(Enchantment.Rarity.RARE, EnchantmentCategory.CROSSBOW, 1,
            l -> 20, l -> 50) {
        @Override protected boolean m_5975_(Enchantment other) { return super.m_5975_(other) && other != Enchantments.f_44961_; }
    });
    /** QUICK_CHARGE */
    public static final Enchantment f_44960_ = register("quick_charge", new Vanilla(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.CROSSBOW, 3,
            l -> 12 + (l - 1) * 20, l -> 50));
    /** PIERCING: not with Multishot */
    public static final Enchantment f_44961_ = register("piercing", new Vanilla(Enchantment.Rarity.COMMON, EnchantmentCategory.CROSSBOW, 4,
            l -> 1 + (l - 1) * 10, l -> 50) {
        @Override protected boolean m_5975_(Enchantment other) { return super.m_5975_(other) && other != Enchantments.f_44959_; }
    });

    private static Enchantment register(String id, Enchantment enchantment) {
        return ((ForgeRegistry<Enchantment>) ForgeRegistries.ENCHANTMENTS).register(new ResourceLocation("minecraft", id), enchantment);
    }

    /** a vanilla enchantment given by its max level and cost curves */
    private static class Vanilla extends Enchantment {
        private final int maxLevel;
        private final IntUnaryOperator minCost;
        private final IntUnaryOperator maxCost;

        Vanilla(Enchantment.Rarity rarity, EnchantmentCategory category, int maxLevel, IntUnaryOperator minCost, IntUnaryOperator maxCost) {
            super(rarity, category, MAINHAND);
            this.maxLevel = maxLevel;
            this.minCost = minCost;
            this.maxCost = maxCost;
        }
        @Override public int m_6586_() { return maxLevel; }
        @Override public int m_6183_(int level) { return minCost.applyAsInt(level); }
        @Override public int m_6175_(int level) { return maxCost.applyAsInt(level); }
    }
}
