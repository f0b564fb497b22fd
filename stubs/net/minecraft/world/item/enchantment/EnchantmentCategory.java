// Stand-in for net.minecraft.world.item.enchantment.EnchantmentCategory: which items an enchantment fits. Forge makes the vanilla enum extensible (create); plain Java cannot add enum constants at run time, so this is a class with one instance per category.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

public final class EnchantmentCategory {
    private static final List<EnchantmentCategory> VALUES = new ArrayList<>();

    /**
     * Only six categories exist in this stub; vanilla also has armour, fishing rod, wearable,
     * vanishable and more.
     */
    public static final EnchantmentCategory WEAPON = new EnchantmentCategory("WEAPON", item -> item instanceof SwordItem);
    public static final EnchantmentCategory DIGGER = new EnchantmentCategory("DIGGER", item -> item instanceof DiggerItem);
    public static final EnchantmentCategory BREAKABLE = new EnchantmentCategory("BREAKABLE", Item::m_41465_);
    public static final EnchantmentCategory TRIDENT = new EnchantmentCategory("TRIDENT", item -> item instanceof TridentItem);
    public static final EnchantmentCategory BOW = new EnchantmentCategory("BOW", item -> item instanceof BowItem);
    public static final EnchantmentCategory CROSSBOW = new EnchantmentCategory("CROSSBOW", item -> item instanceof CrossbowItem);

    private final String name;
    private final int ordinal;
    private final Predicate<Item> delegate;

    private EnchantmentCategory(String name, Predicate<Item> delegate) {
        this.name = name;
        this.delegate = delegate;
        synchronized (VALUES) {
            this.ordinal = VALUES.size();
            VALUES.add(this);
        }
    }

    /** Forge IExtensibleEnum: a new category whose items pass the predicate */
    public static EnchantmentCategory create(String name, Predicate<Item> delegate) { return new EnchantmentCategory(name, delegate); }

    /** canEnchant(Item) */
    public boolean m_7454_(Item item) { return delegate.test(item); }

    public String name() { return name; }
    public int ordinal() { return ordinal; }
    public static EnchantmentCategory[] values() {
        synchronized (VALUES) { return VALUES.toArray(new EnchantmentCategory[0]); }
    }
    @Override public String toString() { return name; }
}
