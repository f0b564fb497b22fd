// Stand-in for net.minecraft.client.gui.Gui: the in-game HUD (passed to effect icon renderers; draws nothing).
package net.minecraft.client.gui;

public class Gui {
}
