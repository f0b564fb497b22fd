// Stand-in for net.minecraft.client.gui.GuiGraphics: the GUI drawing calls the mod makes (the stand-in draws nothing).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** blit(texture, x, y, u, v, w, h, texW, texH) */
    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {}

    /** blit(texture, x, y, blitOffset, u, v, w, h, texW, texH): blitOffset is the depth (z) drawn at */
    public void m_280398_(ResourceLocation tex, int x, int y, int blitOffset, float u, float v, int w, int h, int texW, int texH) {}

    /** blit(texture, x, y, u, v, w, h) */
    public void m_280218_(ResourceLocation tex, int x, int y, int u, int v, int w, int h) {}

    /** fill(x1, y1, x2, y2, color) */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    /** drawString(font, text, x, y, color, shadow): returns the x after the text, as vanilla does. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return x + font.m_92852_(text) + (shadow ? 1 : 0);
    }

    /** renderTooltip(font, stack, mouseX, mouseY): the stack's tooltip at the mouse */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {}

    /** renderOutline(x, y, w, h, color) */
    public void m_280637_(int x, int y, int w, int h, int color) {}
}
