// Stand-in for net.minecraftforge.client.IItemDecorator: draws extra decoration over an item stack in a GUI slot.
package net.minecraftforge.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public interface IItemDecorator {
    /** Returns true when it drew something. */
    boolean render(GuiGraphics graphics, Font font, ItemStack stack, int xOffset, int yOffset);
}
