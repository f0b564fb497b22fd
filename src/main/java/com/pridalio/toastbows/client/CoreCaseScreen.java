/*
 * Client screen for the core case menu. It draws a fixed 256 by 256 background texture with no
 * labels. A right-click on a filled case slot becomes a CoreCaseTogglePacket sent to the server
 * instead of a normal pickup. Every other click goes through the default container handling.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.menu.CoreCaseMenu;
import com.pridalio.toastbows.network.CoreCaseTogglePacket;
import com.pridalio.toastbows.network.ModMessages;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public class CoreCaseScreen extends AbstractContainerScreen<CoreCaseMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("toasts_bows", "textures/gui/container/core_case.png");

    public CoreCaseScreen(CoreCaseMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 256;
        this.f_97727_ = 256;
        // Move the title and inventory labels far off-screen.
        this.f_97731_ = 10000;
        this.f_97729_ = 10000;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTicks, int mouseX, int mouseY) {
        // Draws TEXTURE from its origin at f_97735_, f_97736_, sized by the two 256 values that
        // the constructor set.
        g.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }

    /** Draws no title or inventory labels. */
    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {}

    /**
     * Any click that fails even one of these conditions, such as a left-click or a non-PICKUP
     * click type, falls through to the default handling.
     */
    @Override
    protected void m_6597_(Slot slot, int slotId, int mouseButton, ClickType clickType) {
        // Right-clicking a filled case slot asks the server to toggle that case instead of picking it up.
        if (slot != null && mouseButton == 1
                && CoreCaseMenu.isCaseSlot(slotId)
                && slot.m_6657_()
                && clickType == ClickType.PICKUP) {
            ModMessages.CHANNEL.sendToServer(new CoreCaseTogglePacket(slotId));
            return; // consume so the case never moves
        }
        super.m_6597_(slot, slotId, mouseButton, clickType);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float delta) {
        // The order matters: m_280273_ paints before the container and m_280072_ paints after it,
        // so whatever the latter draws appears on top.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, delta);
        this.m_280072_(g, mouseX, mouseY);
    }
}
