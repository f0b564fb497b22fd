// Stand-in for net.minecraft.world.inventory.MenuType: a kind of menu, made by its supplier for a container id and player inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    /**
     * The supplier is kept but never called in this stub; vanilla's MenuType also has create(id,
     * inventory), which this stub lacks.
     */
    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }


    public interface MenuSupplier<T extends AbstractContainerMenu> {
        /** create */
        T m_39994_(int id, Inventory inv);
    }
}
