// Stand-in for Curios' ICurioItem: what an item registered as a curio answers (only what the host asks).
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    /** canEquip: may the stack go into this slot (Curios' default: yes) */
    default boolean canEquip(SlotContext slotContext, ItemStack stack) { return true; }
}
