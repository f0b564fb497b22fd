package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.Batwing;
import com.pridalio.toastbows.entity.ModEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Batbow — fires a cluster of {@link Batwing} projectiles instead of arrows.
 *
 * <p>The shot costs health: a flat amount plus a charge-scaled share, clipped so
 * the player never drops below the configured keep floor. The number of bats
 * scales with charge, and each bat is launched in a random direction within a
 * cone around the look direction.</p>
 */
public class BatBowItem extends ConfigurableBowItem {

    /**
     * Needs no ammo. Health is the cost instead, so creative mode and Infinity change nothing
     * here.
     */
    public BatBowItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.batbow"));
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.batbow.sub").m_130940_(ChatFormatting.DARK_PURPLE));
    }

    @Override
    protected int getDrawDuration() {
        return Config.BATBOW_DRAW.get();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);

        // No ammunition required; always nock and let the player draw.
        InteractionResultHolder<ItemStack> ret =
                ForgeEventFactory.onArrowNock(bow, level, player, hand, true);
        if (ret != null) return ret;
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(bow);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity shooter, int timeCharged) {
        if (!(shooter instanceof Player player)) return;

        int rawCharge = this.m_8105_(stack) - timeCharged;
        // The loose event is always told ammo is present. A negative result cancels the shot.
        rawCharge = ForgeEventFactory.onArrowLoose(stack, level, player, rawCharge, true);
        if (rawCharge < 0) return;

        float power = powerForCharge(rawCharge);
        if (power < 0.1F) return;

        if (!level.f_46443_) {
            // For example, flat cost 1, percent 0.5 and power 1 give 1 + 9 × 0.5 = 5.5.
            float cost = (float) (Config.BATBOW_FLAT_COST.get()
                    + (2.0 + 7.0 * power)
                    * Config.BATBOW_COST_PERCENT.get());

            // Only the health above keepFloor = BATBOW_FLAT_KEEP + maxHP × BATBOW_KEEP_PERCENT
            // can be taken; the deduction is clipped to that amount.
            if (cost > 0.0F) {
                float currentHp = player.m_21223_();
                // For example, flat keep 2, max health 20 and keep percent 0.25 give a floor of 7.
                // At 10 health a 5.5 cost is clipped to 3.
                float keepFloor = (float) (Config.BATBOW_FLAT_KEEP.get()
                        + player.m_21233_() * Config.BATBOW_KEEP_PERCENT.get());
                if (currentHp > keepFloor) {
                    float maxCost = currentHp - keepFloor;
                    float actualCost = Math.min(cost, maxCost);
                    if (actualCost > 0.0F) {
                        player.m_6469_(player.m_269291_().m_287172_(), actualCost);
                    }
                }
                // At or below the keep floor no health is taken, but the shot is still fired.
            }

            // Bat count: scales with charge (min at 0%, max at full charge).
            int minBats = Math.max(0, Config.BATBOW_MIN_BATS.get());
            // maxBats is raised to at least minBats, so the span below is never negative.
            int maxBats = Math.max(minBats, Config.BATBOW_MAX_BATS.get());
            // Adding 0.999 lets full power reach maxBats despite int truncation. With min 2 and
            // max 6, power 1 gives 2 + 4 = 6 and power 0.5 gives 2 + 2 = 4.
            int count = minBats + (int) (power * ((maxBats - minBats) + 0.999F));
            // The clamp holds the count inside the range for any power value.
            count = Math.max(minBats, Math.min(maxBats, count));

            Vec3 look = player.m_20154_().m_82541_();
            double speed = Config.BATBOW_BAT_SPEED.get();

            float halfAngle = (float) Math.toRadians(15.0); // ±15° cone of divergence
            RandomSource rng = level.m_213780_();

            for (int i = 0; i < count; i++) {
                Batwing bat = new Batwing(ModEntities.BATWING.get(), level);
                Vec3 dir = randomConeDirection(look, halfAngle, rng);
                bat.launch(player, dir.m_82490_(speed));
                bat.setPower(power);
                // The total and the per-bat share use the requested cost, not the clipped amount
                // actually taken.
                bat.setTotalCost(cost); // total health cost of this shot
                // Each bat carries an equal share of the shot's cost.
                bat.setBloodCost(cost / Math.max(1, count));
                level.m_7967_(bat);
            }

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11735_, SoundSource.PLAYERS,
                    1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);
        } else {
            // This branch only plays the sound. No bats spawn and no health is taken here.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11735_, SoundSource.PLAYERS,
                    1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);
        }

        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    /**
     * Returns a random unit vector within a cone of {@code halfAngle} radians
     * around {@code axis}.
     */
    private static Vec3 randomConeDirection(Vec3 axis, float halfAngle, RandomSource rng) {
        Vec3 n = axis.m_82541_();
        // The helper axis must not be nearly parallel to n, or the cross product would collapse
        // toward zero.
        Vec3 ref = Math.abs(n.f_82480_) < 0.99 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 u = ref.m_82537_(n).m_82541_();
        Vec3 v = n.m_82537_(u).m_82541_();
        // Theta is uniform in angle, not over the cone's area, so directions cluster toward the
        // axis.
        double theta = rng.m_188500_() * halfAngle;
        double phi = rng.m_188500_() * Math.PI * 2.0;
        double sinT = Math.sin(theta);
        return n.m_82490_(Math.cos(theta))
                .m_82549_(u.m_82490_(sinT * Math.cos(phi)))
                .m_82549_(v.m_82490_(sinT * Math.sin(phi)))
                .m_82541_();
    }
}
