// Stand-in for net.minecraft.world.item.TippedArrowItem: an arrow item whose stack carries effects (potions are not modelled).
package net.minecraft.world.item;

public class TippedArrowItem extends ArrowItem {
    public TippedArrowItem(Item.Properties properties) { super(properties); }

    /** getDescriptionId(ItemStack) */
    @Override public String m_5671_(ItemStack stack) { return super.m_5671_(stack); }
}
