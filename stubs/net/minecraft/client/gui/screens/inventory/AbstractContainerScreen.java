// Stand-in for net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a menu's screen with vanilla's layout fields and render order.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** titleLabelX */
    protected int f_97728_;
    /** titleLabelY */
    protected int f_97729_;
    /** inventoryLabelX */
    protected int f_97730_;
    /** inventoryLabelY */
    protected int f_97731_;
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;
    /** hoveredSlot: the slot under the mouse, found by render */
    protected Slot f_97734_;

    public AbstractContainerScreen(T menu, Inventory inv, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = this.f_97727_ - 94;
    }

    /** init: centres the image on the screen. */
    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    @Override
    public T m_6262_() { return f_97732_; }

    /** render: background, the screen, the hovered slot, then the labels (vanilla's order; slots and items are not drawn). */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.f_97734_ = null;
        int x = mouseX - this.f_97735_, y = mouseY - this.f_97736_;
        // Vanilla only lets an active slot become the hovered slot; this stub does not check
        // whether the slot is active.
        for (Slot slot : this.f_97732_.f_38839_) // isHovering(slot, mouseX, mouseY): the 16x16 slot and a 1-pixel rim
            if (x >= slot.f_40220_ - 1 && x < slot.f_40220_ + 17 && y >= slot.f_40221_ - 1 && y < slot.f_40221_ + 17) this.f_97734_ = slot;
        this.m_280003_(g, mouseX, mouseY);
    }

    /** renderLabels: the title and the inventory title. */
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 4210752, false);
        g.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 4210752, false);
    }

    /** renderTooltip: the hovered slot's item, while nothing is carried */
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
        if (this.f_97732_.m_142621_().m_41619_() && this.f_97734_ != null && this.f_97734_.m_6657_())
            g.m_280153_(this.f_96547_, this.f_97734_.m_7993_(), mouseX, mouseY);
    }

    /** slotClicked: the stand-in has no client-side game mode to send the click through, so it does nothing. */
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {}

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);
}
