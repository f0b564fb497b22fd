// Stand-in for net.minecraft.world.item.UseAnim: how an item in use is held.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, BOW
}
