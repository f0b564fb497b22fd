/*
 * Draws the quiver's container screen from filled rectangles only, with no background texture: a
 * gray 176 by 132 panel, a row of nine arrow slots, three inventory rows and the hotbar. Labels
 * are centered horizontally over the panel. After the normal render pass, the menu's highlight
 * index, when it is not negative, marks that arrow slot in green.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.menu.ToastQuiverMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ToastQuiverScreen extends AbstractContainerScreen<ToastQuiverMenu> {

    public ToastQuiverScreen(ToastQuiverMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The slot layout fits this size: the slots span 8 + 9 × 18 = 170 px within 176, and the
        // hotbar ends at 112 + 16 = 128 within 132.
        this.f_97726_ = 176;
        this.f_97727_ = 132;
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Text x is half the panel width minus half the text width, so a 60 px wide label starts
        // at 88 - 30 = 58. The first label sits at y 5 and the second at y 44, just above the
        // inventory rows at 54.
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97726_ / 2 - this.f_96547_.m_92852_(this.f_96539_) / 2, 5, 0x404040, false);
        g.m_280614_(this.f_96547_, this.f_169604_, this.f_97726_ / 2 - this.f_96547_.m_92852_(this.f_169604_) / 2, 44, 0x404040, false);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTicks, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        // All positions are offsets from the panel's left and top, so moving the panel moves
        // everything with it.
        g.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFF8B8B8B);

        // A darker strip one pixel tall under the title area.
        g.m_280509_(x, y + 15, x + this.f_97726_, y + 16, 0xFF5A5A5A);

        // Arrow slots: one row of 9 at y = 24
        g.m_280509_(x + 7, y + 23, x + 7 + 9 * 18, y + 23 + 18, 0xFF6F6F6F);
        // Each slot is a dark 16 px square on an 18 px pitch, inset 1 px inside a lighter backing
        // strip that starts at x 7 and spans 9 × 18 = 162 px.
        for (int i = 0; i < 9; i++) {
            g.m_280509_(x + 8 + i * 18, y + 24, x + 8 + i * 18 + 16, y + 24 + 16, 0xFF4A4A4A);
        }

        // Player inventory: 3 rows of 9 at y = 54, 72, 90
        g.m_280509_(x + 7, y + 53, x + 7 + 9 * 18, y + 53 + 56, 0xFF6F6F6F);
        // This backing is 56 px tall, three 18 px rows plus 2, and ends at 109, just before the
        // hotbar backing at 111.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                g.m_280509_(x + 8 + col * 18, y + 54 + row * 18, x + 8 + col * 18 + 16, y + 54 + row * 18 + 16, 0xFF4A4A4A);
            }
        }

        // Hotbar: one row at y = 112
        g.m_280509_(x + 7, y + 111, x + 7 + 9 * 18, y + 111 + 18, 0xFF6F6F6F);
        for (int col = 0; col < 9; col++) {
            g.m_280509_(x + 8 + col * 18, y + 112, x + 8 + col * 18 + 16, y + 112 + 16, 0xFF4A4A4A);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // The normal render runs first so the highlight is drawn on top of the slots and their
        // items.
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
        this.m_280072_(guiGraphics, mouseX, mouseY);
        int next = this.f_97732_.getHighlightSlot();
        // A negative index means there is no slot to highlight, so nothing extra is drawn.
        if (next < 0) return;
        int x = this.f_97735_ + 8 + next * 18;
        int y = this.f_97736_ + 24; // arrow row
        // The 18 by 18 mark starts at the 16 px slot's top-left corner, so it reaches 2 px past
        // the slot to the right and below. For index 3 it starts 8 + 3 × 18 = 62 px from the
        // panel's left.
        guiGraphics.m_280637_(x, y, 18, 18, 0xFF55FF55);
    }
}
