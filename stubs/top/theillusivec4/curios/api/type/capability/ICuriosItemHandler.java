// Stand-in for Curios' ICuriosItemHandler: a wearer's curio inventory.
package top.theillusivec4.curios.api.type.capability;

import net.minecraftforge.items.IItemHandler;

public interface ICuriosItemHandler {
    /** getEquippedCurios: every curio slot of the wearer, in the order they were filled */
    IItemHandler getEquippedCurios();
}
