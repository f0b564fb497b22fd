// Stand-in for net.minecraft.network.chat.MutableComponent: a literal or translatable text with siblings; styles are kept as a list of formats only.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String literal, String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }

    /** withStyle(ChatFormatting): records the format, returns this */
    public MutableComponent m_130940_(ChatFormatting fmt) { formats.add(fmt); return this; }
    /** append(Component) */
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }

    /** host: the translation key, or null for a literal */
    public String key() { return key; }
    /** host: the translation arguments */
    public Object[] args() { return args.clone(); }
    /** host: the formats given by withStyle */
    public List<ChatFormatting> formats() { return List.copyOf(formats); }

    @Override public List<Component> m_7360_() { return siblings; }
    @Override public MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(literal, key, args.clone());
        c.siblings.addAll(siblings);
        c.formats.addAll(formats);
        return c;
    }

    @Override public String getString() {
        StringBuilder b = new StringBuilder();
        if (key == null) b.append(literal);
        else {
            b.append(key);
            if (args.length > 0) {
                b.append('[');
                for (int i = 0; i < args.length; i++) {
                    if (i > 0) b.append(", ");
                    b.append(args[i] instanceof FormattedText t ? t.getString() : String.valueOf(args[i]));
                }
                b.append(']');
            }
        }
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }
    @Override public String toString() { return getString(); }
    /**
     * Formats compare as an ordered list that keeps repeats, so withStyle(BOLD) called twice, or
     * the same formats given in another order, makes components unequal here, while vanilla
     * compares the merged Style, which would be equal.
     */
    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && java.util.Objects.equals(c.literal, literal) && java.util.Objects.equals(c.key, key)
                && java.util.Arrays.equals(c.args, args) && c.siblings.equals(siblings) && c.formats.equals(formats);
    }
    @Override public int hashCode() { return java.util.Objects.hash(literal, key, siblings); }
}
