// Stand-in for net.minecraft.world.MenuProvider: names and creates the menu a player opens.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuProvider {
    /** getDisplayName */
    Component m_5446_();
    /** createMenu(containerId, playerInventory, player) */
    AbstractContainerMenu m_7208_(int id, Inventory inv, Player player);
}
