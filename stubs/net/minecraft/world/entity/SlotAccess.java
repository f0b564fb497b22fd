// Stand-in for Minecraft's SlotAccess: a settable view of one item slot.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
    /** get */
    ItemStack m_142196_();
    /** set: true when the slot took the stack */
    boolean m_142104_(ItemStack stack);
}
