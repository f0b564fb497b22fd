/*
 * Wraps one 18x18 texture into Forge client effect extensions, so a status effect shows that image
 * in both the HUD and the inventory effect list.
 */
package com.pridalio.toastbows.client;

import java.util.function.Consumer;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

/** Registers client effect extensions that draw the given 18x18 icon in the HUD and the inventory. */
public final class EffectIconHud {

    private EffectIconHud() {}

    public static void register(Consumer<IClientMobEffectExtensions> consumer, ResourceLocation texture) {
        consumer.accept(new IClientMobEffectExtensions() {
            @Override
            public boolean renderGuiIcon(MobEffectInstance effect, Gui gui, GuiGraphics graphics, int x, int y, float z, float alpha) {
                // The region starts at 0,0 and matches the texture size, so the whole file is
                // drawn once; the z and alpha arguments are not applied.
                graphics.m_280163_(texture, x, y, 0, 0, 18, 18, 18, 18);
                return true;
            }

            @Override
            public boolean renderInventoryIcon(MobEffectInstance effect, EffectRenderingInventoryScreen<?> screen, GuiGraphics graphics, int x, int y, int blitOffset) {
                // blitOffset is passed through as depth. Returning true in both methods reports
                // the icon as already drawn.
                graphics.m_280398_(texture, x, y, blitOffset, 0, 0, 18, 18, 18, 18);
                return true;
            }
        });
    }
}
