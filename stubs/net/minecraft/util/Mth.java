// Stand-in for net.minecraft.util.Mth: vanilla's math helpers (sin/cos from vanilla's 65536-entry table).
package net.minecraft.util;

/**
 * Sine and cosine use the same 65536-entry table lookup as vanilla. m_14136_ calls Math.atan2,
 * while vanilla computes atan2 with its own table-based approximation, so its results can differ
 * slightly.
 */
public class Mth {
    private static final float[] SIN = new float[65536];
    static {
        for (int i = 0; i < SIN.length; ++i) SIN[i] = (float) Math.sin(i * Math.PI * 2.0D / 65536.0D);
    }

    /** sin */
    public static float m_14031_(float rad) { return SIN[(int) (rad * 10430.378F) & 65535]; }
    /** cos */
    public static float m_14089_(float rad) { return SIN[(int) (rad * 10430.378F + 16384.0F) & 65535]; }
    /** sqrt(float) */
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    /** floor(double) */
    public static int m_14107_(double v) { int i = (int) v; return v < i ? i - 1 : i; }
    /** ceil(double) */
    public static int m_14165_(double v) { int i = (int) v; return v > i ? i + 1 : i; }
    /** clamp(int,int,int) */
    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    /** clamp(float,float,float) */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    /** clamp(double,double,double) */
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    /** atan2(double,double) */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    /** lerp(double,double,double) */
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
    /** lerp(float,float,float) */
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
}
