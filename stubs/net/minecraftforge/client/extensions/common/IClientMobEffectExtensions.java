// Stand-in for net.minecraftforge.client.extensions.common.IClientMobEffectExtensions: an effect's client icon drawing (of(effect) asks the effect's initializeClient).
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public interface IClientMobEffectExtensions {
    /** The extensions of an effect that registers none: vanilla drawing. */
    IClientMobEffectExtensions DEFAULT = new IClientMobEffectExtensions() {};

    /**
     * of(effect): the extensions the effect gives to its initializeClient consumer, or DEFAULT. Forge asks once when the
     * effect is built on a client; the stand-in asks on each call (client code only).
     */
    static IClientMobEffectExtensions of(MobEffect effect) {
        IClientMobEffectExtensions[] found = {DEFAULT};
        // Each call may give a new extensions object; Forge keeps one per effect.
        effect.initializeClient(ext -> found[0] = ext);
        return found[0];
    }

    /** Draws the effect's HUD icon; true when it drew (vanilla's icon is then skipped). */
    default boolean renderGuiIcon(MobEffectInstance instance, Gui gui, GuiGraphics g, int x, int y, float z, float alpha) { return false; }

    /** Draws the effect's inventory icon; true when it drew. */
    default boolean renderInventoryIcon(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen, GuiGraphics g, int x, int y, int blitOffset) { return false; }
}
