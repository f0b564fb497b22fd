// Stand-in for net.minecraft.network.chat.FormattedText: text that can be read as a plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    /** getString(): the plain text */
    String getString();
}
