// Stand-in for net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen: an inventory screen that shows effects.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Unlike vanilla, this stub draws no effect list.
 */
public abstract class EffectRenderingInventoryScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    public EffectRenderingInventoryScreen(T menu, Inventory inv, Component title) { super(menu, inv, title); }
}
