// Stand-in for net.minecraft.util.RandomSource: random numbers, backed by java.util.Random (same LCG as vanilla's legacy source).
package net.minecraft.util;

import java.util.Random;

/**
 * Only these eight draws exist here. Vanilla's interface also offers fork and range helpers such
 * as nextIntBetweenInclusive.
 */
public interface RandomSource {
    /** create() */
    static RandomSource m_216327_() { return new JavaRandom(new Random()); }
    /** create(long seed) */
    static RandomSource m_216335_(long seed) { return new JavaRandom(new Random(seed)); }

    /** setSeed */
    void m_188584_(long seed);
    /** nextInt() */
    int m_188502_();
    /** nextInt(bound) */
    int m_188503_(int bound);
    /** nextLong */
    long m_188505_();
    /** nextBoolean */
    boolean m_188499_();
    /** nextFloat */
    float m_188501_();
    /** nextDouble */
    double m_188500_();
    /** nextGaussian */
    double m_188583_();

    /** The java.util.Random-backed source. */
    final class JavaRandom implements RandomSource {
        private final Random random;
        JavaRandom(Random random) { this.random = random; }
        public void m_188584_(long seed) { random.setSeed(seed); }
        public int m_188502_() { return random.nextInt(); }
        public int m_188503_(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            return random.nextInt(bound);
        }
        public long m_188505_() { return random.nextLong(); }
        public boolean m_188499_() { return random.nextBoolean(); }
        public float m_188501_() { return random.nextFloat(); }
        public double m_188500_() { return random.nextDouble(); }
        public double m_188583_() { return random.nextGaussian(); }
    }
}
