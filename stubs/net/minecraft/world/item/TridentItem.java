// Stand-in for net.minecraft.world.item.TridentItem: the trident (only its kind is checked; throwing is not modelled).
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Item.Properties properties) { super(properties); }
}
