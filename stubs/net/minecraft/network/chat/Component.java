// Stand-in for net.minecraft.network.chat.Component: chat text, literal or translatable (no language files: a translatable text reads as its key, followed by its arguments in brackets when it has any: "key[arg1, arg2]").
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    /** literal(String) */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    /** translatable(String) */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    /** translatable(String, Object...) */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    /** empty() */
    static MutableComponent m_237119_() { return m_237113_(""); }

    /** getSiblings() */
    List<Component> m_7360_();
    /** copy() */
    MutableComponent m_6881_();
}
