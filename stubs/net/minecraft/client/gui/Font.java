// Stand-in for net.minecraft.client.gui.Font: the text renderer (no glyph data in the stand-in, so text has no width).
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    /** width(FormattedText): the stand-in carries no glyph metrics, so every text measures 0. */
    public int m_92852_(FormattedText text) { return 0; }
}
