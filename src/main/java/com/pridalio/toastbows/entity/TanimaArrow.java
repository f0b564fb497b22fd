package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.custom.TanimaBowItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Arrow fired by the Tanima Bow.
 * <p>
 * Extends {@link EchoArrow} and folds a distance-based multiplier into its impact damage: damage
 * scales with the distance flown since the arrow was shot. The arrow is discarded once it flies
 * past the configured maximum flight distance.
 */
public class TanimaArrow extends EchoArrow {

    /** Spawn position, captured the moment the arrow is shot — used to measure flight distance. */
    private double startX;
    /**
     * Until startCaptured is set, flightDistance is 0, so the distance multiplier sees 0 and the
     * range cutoff never fires.
     */
    private double startY;
    private double startZ;
    private boolean startCaptured;

    public TanimaArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public TanimaArrow(Level level, LivingEntity shooter) {
        super(ModEntities.TANIMA_ARROW.get(), level);
        // Spawns 0.1 below the shooter's eye height.
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_5602_(shooter);
        // Only player shooters allow pickup.
        if (shooter instanceof Player) this.f_36705_ = Pickup.ALLOWED;
    }

    /** Records the spawn position used for distance measurement. */
    @Override
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        super.m_6686_(x, y, z, velocity, inaccuracy);
        // Captured after super, at the position the arrow is shot from.
        this.startX = this.m_20185_();
        this.startY = this.m_20186_();
        this.startZ = this.m_20189_();
        this.startCaptured = true;
    }

    /** Distance traveled since being fired, in blocks. */
    public double flightDistance() {
        if (!this.startCaptured) return 0.0D;
        // Straight-line distance from the shot point, not the length of the path flown.
        return Math.sqrt(this.m_20275_(this.startX, this.startY, this.startZ));
    }

    /** Fold the distance multiplier into the EchoArrow damage chain. */
    @Override
    protected float impactDamageMultiplier() {
        return TanimaBowItem.distanceDamageMultiplier(this.flightDistance());
    }

    @Override
    public void m_8119_() {
        Vec3 motion = this.m_20184_();
        double speed = motion.m_82553_();
        // Threshold of 1.0E-4 blocks per tick.
        boolean flying = speed > 1.0E-4D;

        if (flying) {
            // No gravity while flying; re-apply the current velocity before super's tick.
            this.m_20242_(true);
            // Sets the same vector again, so super's tick starts from the pre-tick velocity.
            this.m_20256_(motion.m_82541_().m_82490_(speed));
        }

        super.m_8119_();

        // Server-side only
        if (this.m_9236_().f_46443_) return;
        if (this.m_213877_()) return; // already removed

        // Restore the pre-tick speed so the arrow doesn't slow down in flight.
        if (flying && !this.f_36703_) {
            Vec3 now = this.m_20184_();
            if (now.m_82556_() > 1.0E-6D) {
                this.m_20256_(now.m_82541_().m_82490_(speed));
            }
        }

        // max-range cutoff
        int maxRange = Config.TANIMA_MAX_FLIGHT.get();
        // For example, with a maximum of 100, the arrow is removed once it is more than 100 blocks
        // from its shot point.
        if (this.flightDistance() > maxRange) {
            this.m_146870_();
            return;
        }

        // Not in the ground but stalled in the air: discard once past the first second.
        if (!this.f_36703_ && this.m_20184_().m_82556_() < 1.0E-6D) {
            // 20 ticks is one second at 20 ticks per second.
            if (this.f_19797_ > 20) {
                this.m_146870_();
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saved so distance damage and the range cutoff carry on after a reload.
        tag.m_128347_("StartX", this.startX);
        tag.m_128347_("StartY", this.startY);
        tag.m_128347_("StartZ", this.startZ);
        tag.m_128379_("StartCaptured", this.startCaptured);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.startX = tag.m_128459_("StartX");
        this.startY = tag.m_128459_("StartY");
        this.startZ = tag.m_128459_("StartZ");
        // A missing key reads as false, so an untagged arrow measures no distance.
        this.startCaptured = tag.m_128471_("StartCaptured");
    }
}
