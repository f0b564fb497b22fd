// Stand-in for net.minecraft.client.gui.screens.Screen: a titled screen with the client's font; draws nothing.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** title */
    protected final Component f_96539_;
    /** font */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;

    protected Screen(Component title) {
        this.f_96539_ = title;
        // Vanilla sets the font in init(minecraft, width, height); this stub takes it at
        // construction, so it is there before init runs.
        this.f_96547_ = Minecraft.m_91087_().f_91062_;
    }

    /** Host: init(minecraft, width, height) — sizes the screen and runs its init. */
    public void init(int width, int height) {
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    /** init() */
    protected void m_7856_() {}

    /** renderBackground */
    public void m_280273_(GuiGraphics g) {}

    /** render: the screen has no widgets in the stand-in. */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}
}
