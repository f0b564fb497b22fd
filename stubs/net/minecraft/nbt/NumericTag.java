// Stand-in for net.minecraft.nbt.NumericTag (and ByteTag…DoubleTag): a number with its vanilla type id.
package net.minecraft.nbt;

import net.minecraft.util.Mth;

public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    private NumericTag(byte id, Number value) { this.id = id; this.value = value; }

    public static NumericTag ofByte(byte v) { return new NumericTag(TAG_BYTE, v); }
    public static NumericTag ofShort(short v) { return new NumericTag(TAG_SHORT, v); }
    public static NumericTag ofInt(int v) { return new NumericTag(TAG_INT, v); }
    public static NumericTag ofLong(long v) { return new NumericTag(TAG_LONG, v); }
    public static NumericTag ofFloat(float v) { return new NumericTag(TAG_FLOAT, v); }
    public static NumericTag ofDouble(double v) { return new NumericTag(TAG_DOUBLE, v); }

    @Override public byte m_7060_() { return id; }
    @Override public Tag m_6426_() { return this; } // immutable, as vanilla's
    /** getAsLong / getAsInt / getAsShort / getAsByte / getAsDouble / getAsFloat, with vanilla's conversions */
    public long m_7046_() { return isDecimal() ? (long) Math.floor(value.doubleValue()) : value.longValue(); }
    public int m_7047_() { return isDecimal() ? Mth.m_14107_(value.doubleValue()) : value.intValue(); }
    public short m_7053_() { return (short) (m_7047_() & 65535); }
    public byte m_7063_() { return (byte) (m_7047_() & 255); }
    public double m_7061_() { return value.doubleValue(); }
    public float m_7057_() { return value.floatValue(); }
    private boolean isDecimal() { return id == TAG_FLOAT || id == TAG_DOUBLE; }

    @Override public String m_7916_() { return toString(); }
    @Override public String toString() {
        switch (id) {
            case TAG_BYTE: return value + "b";
            case TAG_SHORT: return value + "s";
            case TAG_LONG: return value + "L";
            case TAG_FLOAT: return value + "f";
            case TAG_DOUBLE: return value + "d";
            default: return value.toString();
        }
    }
    /**
     * Number.equals compares float and double tags by their bits, so NaN equals NaN and 0.0
     * differs from -0.0 here, unlike vanilla FloatTag and DoubleTag, which compare their values
     * with ==.
     */
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode() * 31 + id; }
}
