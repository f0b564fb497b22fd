package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.network.ModMessages;
import com.pridalio.toastbows.network.WinchCrankSyncPacket;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

/**
 * Winch Crossbow. Holding the winch on a loaded crossbow cranks up a damage ratio that
 * powers the next charged shots.
 *
 * Crank state persists on the ITEM stack (its NBT): ratio and pending powered shots. A
 * pull-animation progress is synced to the client for the handle visual.
 */
public class WinchCrossbowItem extends CrossbowItem {

    /**
     * NBT keys on the item stack. Renaming them leaves existing stacks with state that is never
     * read again.
     */
    private static final String TAG_CRANK_RATIO = "winch_crank_ratio";
    private static final String TAG_PENDING_SHOTS = "winch_pending_shots";
    private static final String TAG_AUTO_LOAD_TICKS = "winch_autoload_ticks";

    /**
     * Fixed UUID so applyCrankSlow, clearCrankSlow and hasCrankSlow all find the same modifier. A
     * fresh UUID per application would stack slows that could never be removed.
     */
    private static final UUID CRANK_SLOW_UUID = UUID.fromString("e7a4c1d2-3b5f-4a6e-8c9d-0f1e2d3c4b5a");

    /** Pull-progress exaggeration factor for the cranking handle animation. */
    private static final float CRANK_PULL_OVERSHOOT = 1.2F;

    public WinchCrossbowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.winchcrossbow"));
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.winchcrossbow.sub"));
    }

    // ---- Load Time ----

    /** The winch's load time, scaled by the configured load-time multiplier. */
    public static int getLoadDuration(ItemStack stack) {
        return CrossbowSupport.chargeDuration(stack, Config.WINCH_LOAD_TIME_MULT.get());
    }

    /** Replaces the vanilla charge duration with the winch's own load time. */
    public static int m_40939_(ItemStack stack) {
        return getLoadDuration(stack);
    }

    // ---- Auto-fire ----

    /**
     * Auto-fire tick: a charged crossbow records its pending powered shots and is fired through
     * the normal use path; an uncharged one counts ticks and loads once the load time has elapsed.
     */
    public static void tickAutoFire(Player player, InteractionHand hand, ItemStack stack) {
        CompoundTag tag = stack.m_41784_();

        if (CrossbowItem.m_40932_(stack)) {
            // Reset the load counter so the next uncharged cycle starts from zero.
            tag.m_128473_(TAG_AUTO_LOAD_TICKS);
            // Must happen before the fire call below, because onArrowSpawned uses up these shots
            // while the arrows spawn.
            tag.m_128405_(TAG_PENDING_SHOTS, CrossbowSupport.countChargedProjectiles(stack));
            // Any throwable from the use path is caught so the tick caller keeps running. The
            // player then gets m_5810_.
            try {
                // Server players go through sp.f_8941_, the same route as a real use. Other
                // players call the item's m_7203_ directly.
                if (player instanceof ServerPlayer sp)
                    sp.f_8941_.m_6261_(sp, sp.m_9236_(), stack, hand);
                else
                    stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
            } catch (Throwable t) {
                player.m_5810_();
            }
            return;
        }

        // Not charged yet: count load ticks and load once the duration is reached.
        int t = tag.m_128451_(TAG_AUTO_LOAD_TICKS) + 1;
        // A missing tag reads 0, so with a load duration of 25, ticks 1 to 24 are stored and the
        // 25th tick loads.
        if (t >= getLoadDuration(stack)) {
            // Cleared even when loading fails, so with no ammo the next attempt waits another full
            // duration.
            tag.m_128473_(TAG_AUTO_LOAD_TICKS);
            if (CrossbowSupport.tryLoadProjectiles(player, stack)) {
                CrossbowItem.m_40884_(stack, true);
                SoundSource src = (player instanceof Player)
                    ? SoundSource.PLAYERS : SoundSource.HOSTILE;
                // The random float is in [0,1), so the pitch falls between about 0.867 (1/1.5 +
                // 0.2) and 1.2.
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11841_, src, 1.0F,
                    1.0F / (player.m_9236_().m_213780_().m_188501_() * 0.5F + 1.0F) + 0.2F);
            }
        } else {
            tag.m_128405_(TAG_AUTO_LOAD_TICKS, t);
        }
    }

    // ---- Manual charging ----

    @Override
    public int m_8105_(ItemStack stack) {
        // Use duration is the load time plus 3 ticks. With a load time of 25 this is 28, and
        // releasing with 3 ticks left gives useTicks 25, enough to load.
        return getLoadDuration(stack) + 3;
    }

    @Override
    public boolean m_41463_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeCharged) {
        // Ticks actually held, counted up from the remaining use time.
        int useTicks = m_8105_(stack) - timeCharged;
        // Loads only if not already charged, held for the full load time and projectiles were
        // found. A shorter hold does nothing.
        if (!CrossbowItem.m_40932_(stack) && useTicks >= getLoadDuration(stack)
                && CrossbowSupport.tryLoadProjectiles(entity, stack)) {
            CrossbowItem.m_40884_(stack, true);
            SoundSource soundsource = entity instanceof Player
                    ? SoundSource.PLAYERS : SoundSource.HOSTILE;
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_11841_, soundsource, 1.0F,
                    1.0F / (level.m_213780_().m_188501_() * 0.5F + 1.0F) + 0.2F);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player,
                                                  InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (CrossbowItem.m_40932_(stack)) {
            // Pending shots are recorded before super fires so onArrowSpawned can power them. An
            // uncharged use leaves the counter alone.
            stack.m_41784_().m_128405_(TAG_PENDING_SHOTS, CrossbowSupport.countChargedProjectiles(stack));
        }
        return super.m_7203_(level, player, hand);
    }

    // ---- Shot hook ----

    /**
     * Called when the winch fires an arrow. If a crank-powered pending shot is owed, the arrow's
     * baseDamage × {@code WINCH_DAMAGE_MULT × crank ratio} and the powered-shot counter is
     * consumed (cleared once all powered shots are fired). Returns true if the shot was powered.
     */
    public static boolean onArrowSpawned(AbstractArrow arrow, ItemStack weapon) {
        CompoundTag tag = weapon.m_41783_();
        // A stack with no tag or no pending shots fires unpowered and the arrow is left untouched.
        if (tag == null || tag.m_128451_(TAG_PENDING_SHOTS) <= 0) return false;

        // The config multiplier times the crank ratio. A missing ratio uses the config value
        // alone. For example, 1.5 × 2.0 = 3.0, so base damage 2.0 becomes 6.0.
        double mult = Config.WINCH_DAMAGE_MULT.get();
        if (tag.m_128441_(TAG_CRANK_RATIO)) {
            mult *= tag.m_128457_(TAG_CRANK_RATIO);
        }

        // One shot is used per arrow. The ratio is kept until the last one, so every arrow of a
        // multishot volley gets the same multiplier.
        int pending = tag.m_128451_(TAG_PENDING_SHOTS) - 1;
        if (pending <= 0) {
            tag.m_128473_(TAG_PENDING_SHOTS);
            tag.m_128473_(TAG_CRANK_RATIO);
        } else {
            tag.m_128405_(TAG_PENDING_SHOTS, pending);
        }

        arrow.m_36781_(arrow.m_36789_() * mult);
        // Enchantment handling gets the same multiplier as the base damage.
        CrossbowSupport.applyBowEnchantments(arrow, weapon, mult);
        return true;
    }

    // ---- Crank state machine (called every player tick) ----

    /**
     * Called every player tick (server-side). Advances the crank ratio while the player
     * holds the winch on a loaded crossbow, applies the crank move-slow, syncs the pull animation,
     * and clears pending shots when the weapon is no longer loaded.
     */
    public static void tickCrank(Player player) {
        // Server-only: crank state and the slow modifier are server-authoritative.
        if (player.m_9236_().f_46443_) return;

        // Find the winch in either hand.
        ItemStack weapon = null;
        // The main hand wins. With a winch in both hands, only the main-hand one is cranked.
        ItemStack main = player.m_21205_();
        if (main.m_41720_() instanceof WinchCrossbowItem) weapon = main;
        else {
            ItemStack off = player.m_21206_();
            if (off.m_41720_() instanceof WinchCrossbowItem) weapon = off;
        }

        // These defaults still reach applyCrankSlow and syncCrankPull when there is no winch.
        // Switching away therefore removes the slow and resets the pull.
        boolean cranking = false;
        float crankPull = 0.0F;

        if (weapon != null) {
            // Hold state is a flag kept in the player's persistent data.
            boolean holding = player.getPersistentData().m_128471_("winch_holding");

            CompoundTag tag = weapon.m_41784_();
            double maxRatio = Config.WINCH_CRANK_MAX_RATIO.get();
            // Clamped to at least 1 so the step division below never divides by zero.
            int duration = Math.max(1, Config.WINCH_CRANK_DURATION.get());
            // A missing ratio means 1.0, that is, no boost.
            float ratio = tag.m_128441_(TAG_CRANK_RATIO) ? tag.m_128457_(TAG_CRANK_RATIO) : 1.0F;

            // An unloaded weapon drops its ratio only together with pending shots.
            if (!CrossbowItem.m_40932_(weapon)) {
                // Weapon unloaded — clear any pending powered shots.
                if (tag.m_128441_(TAG_PENDING_SHOTS)) {
                    tag.m_128473_(TAG_PENDING_SHOTS);
                    tag.m_128473_(TAG_CRANK_RATIO);
                }
            } else if (holding && ratio < maxRatio) {
                // Accumulate: reach maxRatio in Config.WINCH_CRANK_DURATION ticks.
                double step = (maxRatio - 1.0) / duration;
                // Example: maxRatio 3.0 and duration 40 give a step of 0.05, so the ratio reaches
                // 3.0 after 40 held ticks. Math.min stops rounding from overshooting.
                ratio = (float) Math.min(maxRatio, ratio + step);
                tag.m_128350_(TAG_CRANK_RATIO, ratio);
                cranking = true;

                // Visual pull progress: linear 0→1 over the ratio range, exaggerated.
                float normalized = (float) ((ratio - 1.0) / Math.max(1e-6, (maxRatio - 1.0)));
                // With an overshoot of 1.2, the pull hits 1.0 at 83% of the ratio range. Ratio 2.0
                // of a max of 3.0 gives normalized 0.5 and pull 0.6.
                crankPull = Math.min(1.0F, normalized * CRANK_PULL_OVERSHOOT);

                // Once at max, later ticks skip this branch because ratio < maxRatio fails. The
                // cue therefore plays once, and the slow is removed this same tick.
                if (ratio >= maxRatio) {
                    // Max reached — reset pull animation to 0, play a power-up cue.
                    cranking = false;
                    crankPull = 0.0F;
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11841_, SoundSource.PLAYERS, 0.8F, 1.5F);
                } else if (player.f_19797_ % 20 == 0) {
                    // Crank creak once a second.
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11842_, SoundSource.PLAYERS, 0.6F,
                            0.8F + 0.4F * crankPull);
                }
            }
        }

        // Runs every server tick, cranking or not, so the slow and pull always match the current
        // state.
        applyCrankSlow(player, cranking);
        syncCrankPull(player, crankPull);
    }

    // ---- Move-slow (movement speed attribute) ----

    private static void applyCrankSlow(Player player, boolean cranking) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
        if (attr == null) return;
        // Checked first so the modifier is added once and removed once. A second add with the same
        // UUID is rejected by the attribute instance.
        boolean has = attr.m_22111_(CRANK_SLOW_UUID) != null;
        if (cranking && !has) {
            // MULTIPLY_TOTAL with a negative amount: a config slow of 0.3 multiplies speed by 0.7.
            // The config is read only when the modifier is added.
            attr.m_22118_(new AttributeModifier(
                    CRANK_SLOW_UUID, "winch.crank_slow",
                    -Config.WINCH_CRANK_SLOW.get(),
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (!cranking && has) {
            attr.m_22120_(CRANK_SLOW_UUID);
        }
    }

    /** Remove the crank-slow modifier. */
    public static void clearCrankSlow(Player player) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
        if (attr != null) attr.m_22120_(CRANK_SLOW_UUID);
    }

    /** True if the player currently has the crank-slow modifier applied. */
    public static boolean hasCrankSlow(Player player) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
        return attr != null && attr.m_22111_(CRANK_SLOW_UUID) != null;
    }

    // ---- Pull-animation sync (server→client, direct packet) ----

    /**
     * Sends the crank pull progress to the owning client with a {@link WinchCrankSyncPacket}.
     * The last sent value is kept in the player's persistent data so a packet is only sent when
     * the value changes. Non-server players are skipped.
     */
    private static void syncCrankPull(Player player, float crankPull) {
        if (!(player instanceof ServerPlayer sp)) return;
        // Only react to a change — no packet every tick.
        CompoundTag pd = sp.getPersistentData();
        // A missing key reads 0.0, so nothing is sent until the pull first moves away from 0.
        float last = pd.m_128457_("winch_sync_pull");
        // Changes under 0.002 are skipped. Because the pull resets to exactly 0.0, any return from
        // 0.002 or above is still sent.
        if (Math.abs(last - crankPull) < 0.002F) return;
        pd.m_128350_("winch_sync_pull", crankPull);
        ModMessages.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> sp),
            new WinchCrankSyncPacket(crankPull));
    }
}
