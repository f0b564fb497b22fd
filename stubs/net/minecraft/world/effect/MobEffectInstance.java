// Stand-in for Minecraft's MobEffectInstance: an effect with duration and amplifier on an entity; ticks and upgrades as vanilla.
package net.minecraft.world.effect;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

/**
 * No equals or hashCode here, so two instances are equal only when they are the same object;
 * vanilla's compare the effect, duration, amplifier and ambient flag.
 */
public class MobEffectInstance implements Comparable<MobEffectInstance> {
    /** INFINITE_DURATION */
    public static final int f_267438_ = -1;
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;
    /** A weaker but longer effect hidden under a stronger one; it comes back when the stronger runs out. */
    @Nullable private MobEffectInstance hiddenEffect;

    public MobEffectInstance(MobEffect effect) { this(effect, 0, 0); }
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier, ambient, visible, showIcon, null);
    }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon,
                             @Nullable MobEffectInstance hiddenEffect) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
        this.hiddenEffect = hiddenEffect;
    }
    public MobEffectInstance(MobEffectInstance other) {
        this.effect = other.effect;
        setDetailsFrom(other);
    }

    private void setDetailsFrom(MobEffectInstance other) {
        this.duration = other.duration;
        this.amplifier = other.amplifier;
        this.ambient = other.ambient;
        this.visible = other.visible;
        this.showIcon = other.showIcon;
    }

    /** update(other): a stronger or longer instance of the same effect takes over (the old one may be hidden under it) */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > this.amplifier) {
            if (other.isShorterDurationThan(this)) {
                MobEffectInstance old = this.hiddenEffect;
                this.hiddenEffect = new MobEffectInstance(this);
                this.hiddenEffect.hiddenEffect = old;
            }
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            changed = true;
        } else if (this.isShorterDurationThan(other)) {
            if (other.amplifier == this.amplifier) {
                this.duration = other.duration;
                changed = true;
            } else if (this.hiddenEffect == null) {
                this.hiddenEffect = new MobEffectInstance(other);
            } else {
                this.hiddenEffect.m_19558_(other);
            }
        }
        if (!other.ambient && this.ambient || changed) {
            this.ambient = other.ambient;
            changed = true;
        }
        if (other.visible != this.visible) {
            this.visible = other.visible;
            changed = true;
        }
        if (other.showIcon != this.showIcon) {
            this.showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !m_267577_() && (this.duration < other.duration || other.m_267577_());
    }
    /** isInfiniteDuration */
    public boolean m_267577_() { return duration == f_267438_; }
    private boolean hasRemainingDuration() { return m_267577_() || duration > 0; }

    /** getEffect */
    public MobEffect m_19544_() { return effect; }
    /** getDuration */
    public int m_19557_() { return duration; }
    /** getAmplifier */
    public int m_19564_() { return amplifier; }

    /** tick: applies the effect's tick when due, counts down; false once it has run out. onExpire runs when a hidden effect takes over. */
    public boolean m_19552_(LivingEntity entity, Runnable onExpire) {
        if (hasRemainingDuration()) {
            int i = m_267577_() ? entity.f_19797_ : duration;
            if (effect.m_6584_(i, amplifier)) m_19550_(entity);
            tickDownDuration();
            if (duration == 0 && hiddenEffect != null) {
                setDetailsFrom(hiddenEffect);
                hiddenEffect = hiddenEffect.hiddenEffect;
                onExpire.run();
            }
        }
        return hasRemainingDuration();
    }
    private void tickDownDuration() {
        if (hiddenEffect != null) hiddenEffect.tickDownDuration();
        if (!m_267577_()) duration = duration - 1;
    }
    /** applyEffect */
    public void m_19550_(LivingEntity entity) {
        if (hasRemainingDuration()) effect.m_6742_(entity, amplifier);
    }

    @Override public int compareTo(MobEffectInstance o) {
        // Orders by amplifier, higher first, then by shorter duration first; vanilla sorts by the
        // ambient flag, infinite duration, duration and the effect's colour instead of by
        // amplifier.
        return Integer.compare(o.amplifier, amplifier) != 0 ? Integer.compare(o.amplifier, amplifier) : Integer.compare(duration, o.duration);
    }
    @Override public String toString() {
        // Unlike vanilla, no ", Particles: false" or ", Show Icon: false" suffix is added when the
        // effect is not visible or shows no icon.
        return effect.m_19481_() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + (m_267577_() ? "infinite" : duration);
    }
}
