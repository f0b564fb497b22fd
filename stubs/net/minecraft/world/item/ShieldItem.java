// Stand-in for net.minecraft.world.item.ShieldItem: a shield (only its kind is checked; blocking is not modelled).
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Item.Properties properties) { super(properties); }

    @Override public int m_8105_(ItemStack stack) { return 72000; }
}
