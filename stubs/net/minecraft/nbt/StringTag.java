// Stand-in for net.minecraft.nbt.StringTag: an NBT string.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = java.util.Objects.requireNonNull(value, "Null string not allowed"); }

    /** valueOf(String) */
    public static StringTag m_129297_(String s) { return new StringTag(s); }

    @Override public byte m_7060_() { return TAG_STRING; }
    @Override public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return value; }
    /**
     * Always uses double quotes, unlike vanilla, which may pick single quotes.
     */
    @Override public String toString() { return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
}
