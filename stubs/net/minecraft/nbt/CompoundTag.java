// Stand-in for net.minecraft.nbt.CompoundTag: a map of named tags; typed getters give vanilla's defaults for missing or mistyped keys.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {}

    @Override public byte m_7060_() { return TAG_COMPOUND; }

    /** getAllKeys() */
    public Set<String> m_128431_() { return tags.keySet(); }
    /** isEmpty() */
    public boolean m_128456_() { return tags.isEmpty(); }
    /** getTagType(String): 0 when absent */
    public byte m_128435_(String key) { Tag t = tags.get(key); return t == null ? TAG_END : t.m_7060_(); }
    /** contains(String) */
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /** contains(String, int type): 99 matches any number */
    public boolean m_128425_(String key, int type) {
        int id = m_128435_(key);
        if (id == type) return true;
        return type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }
    /** remove(String) */
    public void m_128473_(String key) { tags.remove(key); }

    /** put(String, Tag): the previous tag */
    public Tag m_128365_(String key, Tag v) { return tags.put(key, java.util.Objects.requireNonNull(v)); }
    /** putByte, putShort, putInt, putLong, putFloat, putDouble, putBoolean, putString, putUUID */
    public void m_128344_(String key, byte v) { tags.put(key, NumericTag.ofByte(v)); }
    public void m_128376_(String key, short v) { tags.put(key, NumericTag.ofShort(v)); }
    public void m_128405_(String key, int v) { tags.put(key, NumericTag.ofInt(v)); }
    public void m_128356_(String key, long v) { tags.put(key, NumericTag.ofLong(v)); }
    public void m_128350_(String key, float v) { tags.put(key, NumericTag.ofFloat(v)); }
    public void m_128347_(String key, double v) { tags.put(key, NumericTag.ofDouble(v)); }
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    public void m_128362_(String key, UUID v) {
        long m = v.getMostSignificantBits(), l = v.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    private NumericTag number(String key) {
        return m_128425_(key, TAG_ANY_NUMERIC) ? (NumericTag) tags.get(key) : null;
    }
    /** getByte, getShort, getInt, getLong, getFloat, getDouble, getBoolean: 0 / false when absent or not a number */
    public byte m_128445_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7063_(); }
    public short m_128448_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7053_(); }
    public int m_128451_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7047_(); }
    public long m_128454_(String key) { NumericTag n = number(key); return n == null ? 0L : n.m_7046_(); }
    public float m_128457_(String key) { NumericTag n = number(key); return n == null ? 0.0F : n.m_7057_(); }
    public double m_128459_(String key) { NumericTag n = number(key); return n == null ? 0.0D : n.m_7061_(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    /** getString: "" when absent or not a string */
    public String m_128461_(String key) { return m_128425_(key, TAG_STRING) ? tags.get(key).m_7916_() : ""; }
    /** hasUUID: an int array of length 4 */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4;
    }
    /** getUUID: throws when absent, as vanilla */
    public UUID m_128342_(String key) {
        Tag t = tags.get(key);
        if (!(t instanceof IntArrayTag a) || a.m_128648_().length != 4)
            throw new IllegalArgumentException("Expected UUID-Tag to be of length 4");
        int[] i = a.m_128648_();
        return new UUID((long) i[0] << 32 | (i[1] & 0xFFFFFFFFL), (long) i[2] << 32 | (i[3] & 0xFFFFFFFFL));
    }
    /** getCompound: the live compound, or a new empty one (not stored) */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** getList(key, elementType): the live list, or a new empty one when absent or of another element type */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l) {
            if (!l.isEmpty() && l.m_7264_() != type) return new ListTag();
            return l;
        }
        return new ListTag();
    }

    /** copy(): a deep copy */
    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }
    /** merge(CompoundTag): copies the other's entries in, merging nested compounds */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            Tag v = e.getValue();
            if (v instanceof CompoundTag oc && tags.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(oc);
            else tags.put(e.getKey(), v.m_6426_());
        }
        return this;
    }

    @Override public String m_7916_() { return toString(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (b.length() > 1) b.append(',');
            b.append(e.getKey()).append(':').append(e.getValue());
        }
        return b.append('}').toString();
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
