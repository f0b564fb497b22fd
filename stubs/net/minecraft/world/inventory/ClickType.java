// Stand-in for net.minecraft.world.inventory.ClickType: the kinds of inventory clicks.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL;
}
