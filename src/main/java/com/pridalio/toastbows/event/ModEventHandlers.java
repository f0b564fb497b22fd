/*
 * Hooks the mod's bows, arrows and ritual cores into server-side Forge events. When an arrow joins
 * the level, it is tagged with persistent-data flags. The impact, hurt and death handlers later
 * read those flags to scale damage, apply bow effects, move Gravitite anchors and decide whether a
 * core ritual is fulfilled. Ritual progress and the external-shot watchdog live in static
 * UUID-keyed collections, which the logout and server-stop handlers clear. The player tick drives
 * auto-fire for bows and crossbows, while onArrowLoose swaps the vanilla arrow for quiver ammo and
 * cancels duplicate shots.
 */
package com.pridalio.toastbows.event;

import com.pridalio.toastbows.BambowMarkTracker;
import com.pridalio.toastbows.BowEffects;
import com.pridalio.toastbows.ChronoMarkTracker;
import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.ModAttributes;
import com.pridalio.toastbows.PortalShardLootTracker;
import com.pridalio.toastbows.UmvuthisTracker;
import com.pridalio.toastbows.effect.ModEffects;
import com.pridalio.toastbows.effect.VortexEffect;
import com.pridalio.toastbows.enchantment.ModEnchantments;
import com.pridalio.toastbows.entity.Batwing;
import com.pridalio.toastbows.entity.BeeshoneyArrow;
import com.pridalio.toastbows.entity.BomdRegistrations;
import com.pridalio.toastbows.entity.ChronoArrow;
import com.pridalio.toastbows.entity.DaedalusArrow;
import com.pridalio.toastbows.entity.DiamondArrow;
import com.pridalio.toastbows.entity.FruitSpore;
import com.pridalio.toastbows.entity.HoneyBee;
import com.pridalio.toastbows.entity.MiniGauntletEntity;
import com.pridalio.toastbows.entity.SingularityArrow;
import com.pridalio.toastbows.entity.SnowProjectile;
import com.pridalio.toastbows.entity.TanimaArrow;
import com.pridalio.toastbows.entity.ValkyrieThunderBall;
import com.pridalio.toastbows.entity.VortexPhantomArrow;
import com.pridalio.toastbows.entity.WhistlingArrowFlying;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.core.CoreItem;
import com.pridalio.toastbows.item.custom.AbstractCogwheelBowItem;
import com.pridalio.toastbows.item.custom.AirRuneBowItem;
import com.pridalio.toastbows.item.custom.BatBowItem;
import com.pridalio.toastbows.item.custom.BeeshoneyBowItem;
import com.pridalio.toastbows.item.custom.ChronoBowItem;
import com.pridalio.toastbows.item.custom.ConfigurableBowItem;
import com.pridalio.toastbows.item.custom.CoreCaseItem;
import com.pridalio.toastbows.item.custom.DaedalusBowItem;
import com.pridalio.toastbows.item.custom.DusklightBowItem;
import com.pridalio.toastbows.item.custom.FruitBowItem;
import com.pridalio.toastbows.item.custom.GravititeAnchor;
import com.pridalio.toastbows.item.custom.IcyCrystalEffect;
import com.pridalio.toastbows.item.custom.MagicQuiverItem;
import com.pridalio.toastbows.item.custom.MasterCoreItem;
import com.pridalio.toastbows.item.custom.NetheriteCrossbowItem;
import com.pridalio.toastbows.item.custom.ShadowBowItem;
import com.pridalio.toastbows.item.custom.SingularityBowItem;
import com.pridalio.toastbows.item.custom.SliderBowItem;
import com.pridalio.toastbows.item.custom.SoulCoreItem;
import com.pridalio.toastbows.item.custom.TanimaBowItem;
import com.pridalio.toastbows.item.custom.ToastQuiverItem;
import com.pridalio.toastbows.item.custom.UmvuthisCoreItem;
import com.pridalio.toastbows.item.custom.UmvuthisSummon;
import com.pridalio.toastbows.item.custom.ValkyrieTargetTracker;
import com.pridalio.toastbows.item.custom.VortexBowItem;
import com.pridalio.toastbows.item.custom.WhistlingArrowItem;
import com.pridalio.toastbows.item.custom.WinchCrossbowItem;
import com.pridalio.toastbows.item.custom.WormKillerHandler;
import com.pridalio.toastbows.network.ConfigHashPacket;
import com.pridalio.toastbows.network.ModMessages;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

/**
 * Most subscriber methods are instance methods, but every collection is static. All state is
 * therefore shared by the whole process and outlives one world within the same JVM until
 * onServerStopped clears it.
 */
public class ModEventHandlers {

    /**
     * Fired when the server stops. Clears all static tracker state.
     */
    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        // Static maps outlive the server that filled them. Without this reset, an integrated
        // server reopened in the same process would start with marks, ritual windows and shot
        // records keyed by UUIDs from the previous world.
        ChronoMarkTracker.clear();
        BambowMarkTracker.clear();
        PortalShardLootTracker.clear();
        UmvuthisTracker.clearAll();
        ValkyrieTargetTracker.clearAll();
        SoulCoreItem.clearAllVengeance();
        MasterCoreItem.clearAll();
        OWN_SHOT_TICKS.clear();
        EXTERNAL_SHOTS.clear();
        THUNDER_KILL_TIMES.clear();
        FROZEN_BY_PLAYER.clear();
        ICY_KILL_TIMES.clear();
        ACTIVE_SHOCKS.clear();
        SINGULARITY_RITUALS.clear();
        // FruitBowItem.clearFireTicks is only reached when the optional mod checked here is
        // loaded, like the other calls tied to that mod id in this class.
        if (ModList.get().isLoaded("bosses_of_mass_destruction")) {
            FruitBowItem.clearFireTicks();
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Server tick events fire twice per tick, once per phase. Filtering on END runs each
        // tracker once per tick, after the level has ticked, so trackers see this tick's
        // positions.
        if (event.phase == TickEvent.Phase.END) {
            DaedalusBowItem.onServerTick();
            ChronoMarkTracker.tickExpired(event.getServer());
            TanimaBowItem.tickTrackedArrows(event.getServer());
            WormKillerHandler.tickTracking(event.getServer());
            GravititeAnchor.tickPulls(event.getServer());
            GravititeAnchor.tickAnchorVisuals(event.getServer());
            SliderBowItem.tickTrackingArrows(event.getServer());
            UmvuthisCoreItem.tickMinions(event.getServer());
            VortexBowItem.onServerTick();
            BambowMarkTracker.tickCleanup(event.getServer());
            PortalShardLootTracker.tickCleanup(event.getServer());
        }
    }

    // 1. hurt event
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingHurt(LivingHurtEvent event) {
        // Don't process already-cancelled events
        if (event.isCanceled()) return;
        // SoulGreat Bow reaction: auto-teleport when hurt, off cooldown. Runs
        // before any damage rider so the teleport cancels the incoming hit.
        if (event.getEntity() instanceof Player soulPlayer) {
            // This reaction runs first so that a successful teleport cancels the hit before any
            // rider below sees it. The cooldown is the configured value passed through
            // MasterCoreItem.accelerateInterval. The last teleport tick is kept in the player's
            // persistent data rather than in a static map.
            if (holdingSoulGreatBow(soulPlayer)) {
                int soulCd = MasterCoreItem.accelerateInterval(soulPlayer, Config.SOULGREAT_COOLDOWN.get());
                long last = soulPlayer.getPersistentData().m_128454_("soulgreat_last_teleport");
                long now = soulPlayer.m_9236_().m_46467_();
                // Zero-damage hits never trigger this. Example with a cooldown of 100 ticks and a
                // last teleport at tick 500: a hit at tick 560 gives 60 < 100 and falls through to
                // the riders below. A hit at tick 600 cancels the damage and teleports. The return
                // skips every later rider for the cancelled hit.
                if (event.getAmount() > 0.0f && now - last >= soulCd) {
                    event.setCanceled(true);
                    // The causing entity may be null. teleportAwayFromAttacker then searches
                    // around a fixed direction instead.
                    teleportAwayFromAttacker(soulPlayer, event.getSource().m_7639_());
                    soulPlayer.getPersistentData().m_128356_("soulgreat_last_teleport", now);
                    return;
                }
            }
        }
        // Core abilities: a carried ritual core may negate the hit entirely (see CoreItem).
        if (event.getEntity() instanceof Player corePlayer) {
            // Runs after the SoulGreat check, so a teleport takes priority. A true result from the
            // carried cores cancels the hit and, as above, skips all damage riders.
            if (CoreItem.dispatchPlayerHurt(corePlayer, event.getSource(), event.getAmount())) {
                event.setCanceled(true);
                return;
            }
        }

        // Shadow bow: record the last hit target for targeted clone spawns.
        if (event.getSource().m_7639_() instanceof Player attackerPlayer) {
            // Recorded for any hurt caused by a player, whatever the weapon or projectile, using
            // the victim's int entity id. onProjectileImpact also records it for shadow arrows
            // that hit a living entity.
            ShadowBowItem.setLastTarget(attackerPlayer, event.getEntity().m_19879_());
        }

        // Reset invulnerability for cogwheel arrows (bypass iframes)
        DamageSource cogSource = event.getSource();
        // Any arrow from a player who holds a cogwheel bow at hurt time (not necessarily at
        // firing) clears the victim's invulnerability counter. Rapid cogwheel shots are therefore
        // not absorbed by the post-hit immunity window.
        if (cogSource.m_7640_() instanceof AbstractArrow
                && cogSource.m_7639_() instanceof Player cogShooter) {
            if (holdingCogwheelBow(cogShooter)) {
                event.getEntity().f_19802_ = 0;
            }
        }

        // Chrono Bow: record damage taken by marked target
        if (ChronoMarkTracker.isMarked(event.getEntity().m_20148_())) {
            // The amount recorded here is the damage before the multipliers further down this
            // method. Chrono totals therefore exclude the arrow-damage attribute and the Diamond,
            // Tanima, aim, Bambow and ArmorShard changes.
            ChronoMarkTracker.addDamage(event.getEntity().m_20148_(), event.getAmount());
            // Visual feedback for marked hit
            LivingEntity marked = event.getEntity();
            if (marked.m_9236_() instanceof ServerLevel sl) {
                double mx = marked.m_20185_(), my = marked.m_20186_() + 1, mz = marked.m_20189_();
                sl.m_8767_(ParticleTypes.f_123767_, mx, my, mz, 8, 0.3, 0.3, 0.3, 0.3);
            }
        }

        // handle arrow damage scaling (unified: all arrow types use same multiplier)
        DamageSource source = event.getSource();
        if (source.m_7639_() instanceof Player player) {
            // Applies the shooter's ARROW_DAMAGE attribute once. Any arrow except a
            // VortexPhantomArrow qualifies; the other projectiles qualify only when their config
            // switch is on. For MiniGauntletEntity the mod-loaded test comes first, so the
            // instanceof check is not evaluated when that mod is absent.
            double multiplier = 1.0;
            boolean apply = false;
            if (source.m_7640_() instanceof AbstractArrow directArrow
                    && !(directArrow instanceof VortexPhantomArrow)) apply = true;
            else if (source.m_7640_() instanceof SnowProjectile && Config.SNOWBOW_USE_ARROW_DAMAGE.get()) apply = true;
            else if (source.m_7640_() instanceof Batwing && Config.BATBOW_USE_ARROW_DAMAGE.get()) apply = true;
            else if (source.m_7640_() instanceof HoneyBee && Config.BEESHONEY_USE_ARROW_DAMAGE.get()) apply = true;
            else if (source.m_7640_() instanceof ValkyrieThunderBall && Config.VALKYRIE_DAMAGE_BY_ARROW.get()) apply = true;
            else if (ModList.get().isLoaded("bosses_of_mass_destruction")
                    && source.m_7640_() instanceof MiniGauntletEntity
                    && Config.BLAZING_GAUNTLET_DAMAGE_BY_ARROW.get()) apply = true;
            else if (source.m_7640_() instanceof FruitSpore && Config.FRUIT_SPORE_DAMAGE_BY_ARROW.get()) apply = true;
            // Example: an attribute value of 1.5 and an incoming 6.0 gives 9.0. A value of exactly
            // 1.0, or a player without the attribute, leaves the amount untouched.
            if (apply) {
                AttributeInstance attr = player.m_21051_(ModAttributes.ARROW_DAMAGE.get());
                if (attr != null) {
                    multiplier = attr.m_22135_();
                    if (multiplier != 1.0) event.setAmount((float) (event.getAmount() * multiplier));
                }
            }
        }

        // Diamond Arrow: scale damage by config
        if (source.m_7640_() instanceof DiamondArrow) {
            // Applied after the attribute multiplier, so the two stack. 6.0 damage with attribute
            // 1.5 and a config multiplier of 2.0 ends at 18.0.
            event.setAmount((float) (event.getAmount() * Config.DIAMOND_ARROW_DAMAGE_MULT.get()));
        }

        // Tanima Bow: scale damage by the distance the arrow flew from its launch point.
        if (source.m_7640_() instanceof AbstractArrow soulArrow
                && TanimaBowItem.isTrackedArrow(soulArrow)) {
            // The multiplier comes from the straight-line distance between the launch point and
            // the arrow's current position. If the tracker has no launch point, the damage is left
            // unscaled.
            Vec3 launch = TanimaBowItem.trackedLaunchPoint(soulArrow);
            if (launch != null) {
                double flown = soulArrow.m_20182_().m_82554_(launch);
                event.setAmount(event.getAmount() * TanimaBowItem.distanceDamageMultiplier(flown));
            }
        }

        // MasterCore - record player damage dealt to the Wither.
        if (event.getEntity() instanceof WitherBoss
                && event.getSource().m_7639_() instanceof Player witherShooter) {
            // Records every player-caused hit on a Wither, whatever the weapon. The Wither death
            // handler later asks MasterCoreItem whether the attempt used only an ordinary bow.
            MasterCoreItem.recordWitherDamage(witherShooter, event.getEntity(), event.getSource());
        }

        // MasterCore - register arrow hits from a MasterCore carrier.
        if (source.m_7640_() instanceof AbstractArrow aimArrow
                && source.m_7639_() instanceof Player aimShooter
                && CoreItem.isCarried(aimShooter, MasterCoreItem.class)) {
            // Only arrow hits from a player carrying the MasterCore are registered, and the arrow
            // itself is passed along with the victim.
            MasterCoreItem.recordDamagedTarget(aimShooter, event.getEntity(), aimArrow);
        }

        // MasterCore - consume pending aim bonus for any damage from this player.
        if (source.m_7639_() instanceof Player aimShooter
                && MasterCoreItem.consumeAimBonus(aimShooter, source, aimShooter.m_9236_().m_46467_())) {
            event.setAmount(event.getAmount() * 1.4f);
        }

        // VortexCore - route arrow damage and CORE-charged hits.
        if (source.m_7640_() instanceof AbstractArrow vortexArrow
                && source.m_7639_() instanceof Player vortexShooter) {
            // The vortex-arrow tag is set in onEntityJoinLevel. onCoreChargedHit is called for
            // every player arrow and does its own filtering. Both calls receive the amount after
            // the multipliers above but before the Bambow and ArmorShard changes below.
            if (vortexArrow.getPersistentData().m_128471_("toasts_vortex_arrow")) {
                VortexBowItem.onArrowDamage(vortexArrow, event.getAmount(),
                        vortexShooter, event.getEntity());
            }
            VortexBowItem.onCoreChargedHit(vortexArrow, event.getAmount(),
                    vortexShooter, event.getEntity());
        }

        // Bambow mark stacking
        if (source.m_7640_() instanceof AbstractArrow && source.m_7639_() instanceof Player shooter) {
            // Bambow is detected from the shooter's main-hand item at hurt time, not from the bow
            // that fired the arrow.
            if (shooter.m_21205_().m_41720_() == Moditems.BAMBOW.get()) {
                // Reset invulnerability so every arrow hits
                event.getEntity().f_19802_ = 0;

                // Apply bonus damage based on current stack count, then increment stack up to cap.
                double percent = Config.BAMBOW_MARK_DAMAGE_PERCENT.get();
                // The bonus uses the stack count from before this hit, so the first hit on a fresh
                // target is unscaled. Example with 0.1 per level: a target at level 3 takes 1.3
                // times the damage, then moves to level 4 if the cap allows. The visuals use that
                // new level.
                int maxLevel = Config.BAMBOW_MARK_MAX_LEVEL.get();
                int level = BambowMarkTracker.getLevel(event.getEntity().m_20148_());
                event.setAmount((float) (event.getAmount() * (1.0 + percent * level)));
                int newLevel = BambowMarkTracker.addLevel(event.getEntity(), maxLevel);
                spawnBambowEffects(event.getEntity(), newLevel, maxLevel);
            }
        }

        // ArmorShard arrow bonus damage
        if (source.m_7640_() instanceof AbstractArrow
            && ((AbstractArrow) source.m_7640_()).getPersistentData().m_128471_("toasts_armorshard")) {
            // A flat bonus equal to the target's armor value times the config multiplier. It is
            // added after every multiplier above, so it is not scaled itself. Example: 20 armor
            // and a multiplier of 0.5 add 10.0 damage.
            int armor = event.getEntity().m_21230_();
            float bonus = (float) (armor * Config.ARMORSHARD_BONUS_MULT.get());
            event.setAmount(event.getAmount() + bonus);
        }
    }

    // --- DaedalusRitual handler ---
    @SubscribeEvent
    public void onLivingDeathCoreRitual(LivingDeathEvent event) {
        // Daedalus ritual: a Phantom killed by a Daedalus-tagged arrow shot by a server player, at
        // height 255 or above, during the day.
        if (!(event.getEntity() instanceof Phantom phantom)) return;
        if (!(phantom.m_9236_() instanceof ServerLevel level)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (!(event.getSource().m_7640_() instanceof AbstractArrow arrow)) return;
        if (!arrow.getPersistentData().m_128471_("toasts_daedalus")) return;
        // The phantom must die at or above y 255.
        if (phantom.m_20186_() < 255) return;
        // day-only
        long dayTime = level.m_46468_() % 24000L;
        // Java's remainder keeps the sign of a negative day time, so the < 0 test rejects it.
        // Example: day time 30000 gives 6000 and passes; 37000 gives 13000, past 12000, and fails.
        if (dayTime < 0 || dayTime > 12000L) return;
        if (Moditems.DAEDALUS_CORE.get() instanceof CoreItem coreItem)
            coreItem.fulfilRitual(player, phantom.m_20182_());
    }

    // --- ShadowRitual handler ---
    @SubscribeEvent
    public void onLivingDeathShadowRitual(LivingDeathEvent event) {
        // Shadow ritual: only arrows carrying the toasts_clone_bow key count, the same check
        // onEntityJoinLevel uses to recognise clone-ability arrows. The victim must be an Enderman
        // killed by a server player.
        if (!(event.getSource().m_7640_() instanceof AbstractArrow arrow)) return;
        if (!arrow.getPersistentData().m_128441_("toasts_clone_bow")) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (!(event.getEntity() instanceof EnderMan enderman)) return;
        if (!(enderman.m_9236_() instanceof ServerLevel level)) return;
        // The enderman must die at light level 0.
        if (level.m_46803_(enderman.m_20183_())
                != 0) return;
        if (Moditems.SHADOW_CORE.get() instanceof CoreItem coreItem)
            coreItem.fulfilRitual(player, enderman.m_20182_());
    }

    // --- VortexRitual handler ---
    private static final int VORTEX_RITUAL_LAYERS = 100;

    @SubscribeEvent
    public void onLivingDeathVortexRitual(LivingDeathEvent event) {
        // Vortex ritual: a Warden killed by a vortex-tagged arrow while the shooting player holds
        // at least VORTEX_RITUAL_LAYERS layers of VortexEffect.
        if (!(event.getEntity() instanceof Warden warden)) return;
        if (!(event.getSource().m_7640_() instanceof AbstractArrow arrow)) return;
        if (!arrow.getPersistentData().m_128471_("toasts_vortex_arrow")) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (VortexEffect.getLayers(player) < VORTEX_RITUAL_LAYERS) return;
        if (Moditems.VORTEX_CORE.get() instanceof CoreItem coreItem)
            coreItem.fulfilRitual(player, warden.m_20182_());
    }

    // --- SoulLauncherRitual handler ---
    private static final double SOUL_LAUNCHER_RITUAL_DISTANCE = 100.0;

    @SubscribeEvent
    public void onLivingDeathSoulLauncherRitual(LivingDeathEvent event) {
        // SoulLauncher ritual. Either form of Tanima arrow counts, and the victim can be any
        // living entity.
        if (!(event.getSource().m_7640_() instanceof AbstractArrow arrow)) return;
        // Accept either a Tanima arrow or an arrow tracked by the Tanima bow.
        if (!(arrow instanceof TanimaArrow) && !TanimaBowItem.isTrackedArrow(arrow)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        // The limit is compared squared to avoid a square root, so 100 blocks becomes 10000. A
        // victim at exactly that distance fails, because only strictly farther victims pass.
        LivingEntity victim = event.getEntity();
        // The victim must be more than 100 blocks from the player (distanceToSqr is squared distance)
        if (player.m_20280_(victim) <= SOUL_LAUNCHER_RITUAL_DISTANCE * SOUL_LAUNCHER_RITUAL_DISTANCE) return;
        // The core is used only when its registry object is present and is a CoreItem.
        if (Moditems.TANIMA_CORE.isPresent()
                && Moditems.TANIMA_CORE.get() instanceof CoreItem coreItem)
            coreItem.fulfilRitual(player, victim.m_20182_());
    }

    // --- ValkyrieRitual handler ---
    // 10 zombies killed by thunderballs during a thunderstorm within a rolling
    // 10-second (200-tick) window, per player.
    private static final int VALKYRIE_RITUAL_KILLS = 10;
    private static final int VALKYRIE_RITUAL_WINDOW_TICKS = 200;
    /**
     * Per-player queue of kill ticks, oldest first. Entries leave from the front as they age out,
     * and the whole queue is cleared on completion, logout and server stop.
     */
    private static final Map<UUID, Deque<Long>> THUNDER_KILL_TIMES = new ConcurrentHashMap<>();

    @SubscribeEvent
    public void onLivingDeathValkyrieRitual(LivingDeathEvent event) {
        // Valkyrie ritual: only Zombies killed by a ValkyrieThunderBall whose owner is a server
        // player, during a thunderstorm, are counted.
        if (!(event.getEntity() instanceof Zombie)) return;
        if (!(event.getSource().m_7640_() instanceof ValkyrieThunderBall)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (!player.m_9236_().m_46470_()) return;
        long now = player.m_9236_().m_46467_();
        Deque<Long> times = THUNDER_KILL_TIMES.computeIfAbsent(
                player.m_20148_(), k -> new ArrayDeque<>());
        // Trace with a window of 200: kills at ticks 100 and 300, then one at 401, drop the 100
        // entry (301 > 200) but keep 300. An entry ahead of now is also dropped. Only the front is
        // tested, so pruning stops at the first entry still in range.
        times.addLast(now);
        // Drop expired or backwards-clock entries, then check the rolling window count.
        while (!times.isEmpty()
                && (now < times.peekFirst()
                || now - times.peekFirst() > VALKYRIE_RITUAL_WINDOW_TICKS)) {
            times.pollFirst();
        }
        if (times.size() < VALKYRIE_RITUAL_KILLS) return;
        // Clearing after success means the next ritual needs ten fresh kills instead of completing
        // again on the eleventh.
        times.clear();
        if (Moditems.VALKYRIE_CORE.isPresent()
                && Moditems.VALKYRIE_CORE.get() instanceof CoreItem coreItem)
            coreItem.fulfilRitual(player, event.getEntity().m_20182_());
    }

    // --- AirRuneRitual handler ---
    // During a thunderstorm, kills by the owner within range of one of their
    // active lightning shocks are counted; the ritual completes at this number.
    private static final int AIRRUNE_RITUAL_KILLS = 5;
    /**
     * Radius around a shock center. It is compared squared in the death handler, so the limit
     * there is 36.
     */
    private static final double AIRRUNE_SHOCK_RADIUS = 6.0;

    /**
     * One lightning shock spawned for a player by spawnLightningShock. The level and center locate
     * it, and expireTick ends its lifetime. kills is the only mutable field and is counted up by
     * the death handler.
     */
    private static final class LightningShock {
        final Level level;
        final UUID owner;
        final Vec3 center;
        final long expireTick;
        int kills;
        LightningShock(Level level, UUID owner, Vec3 center, long expireTick) {
            this.level = level;
            this.owner = owner;
            this.center = center;
            this.expireTick = expireTick;
        }
    }

    /**
     * A copy-on-write list lets handlers remove expired entries while iterating. Each for-each
     * loop walks a snapshot, so remove() does not disturb it.
     */
    private static final List<LightningShock> ACTIVE_SHOCKS = new CopyOnWriteArrayList<>();

    @SubscribeEvent
    public void onLivingDeathAirRuneRitual(LivingDeathEvent event) {
        // AirRune ritual. The early exit keeps ordinary deaths cheap when no shock is active. The
        // killer must be a server player and the level must be thundering.
        if (ACTIVE_SHOCKS.isEmpty()) return;
        Entity victim = event.getEntity();
        if (!(victim.m_9236_() instanceof ServerLevel level)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (!level.m_46470_()) return;
        long now = level.m_46467_();
        double r = AIRRUNE_SHOCK_RADIUS;
        for (LightningShock shock : ACTIVE_SHOCKS) {
            // Apart from server stop, expired shocks are only pruned here and in
            // spawnLightningShock.
            if (now > shock.expireTick) { ACTIVE_SHOCKS.remove(shock); continue; }
            if (shock.level != level || !shock.owner.equals(player.m_20148_())) continue;
            if (victim.m_20182_().m_82557_(shock.center) > r * r) continue;
            // Only the first shock matching owner, level and radius is credited; the method
            // returns after it whether or not the count is reached. Example: the fifth kill inside
            // one shock's radius raises kills to 5, removes the shock and fulfils the ritual at
            // the victim.
            if (++shock.kills < AIRRUNE_RITUAL_KILLS) return;
            ACTIVE_SHOCKS.remove(shock);
            if (Moditems.AIRRUNE_CORE.isPresent()
                    && Moditems.AIRRUNE_CORE.get() instanceof CoreItem coreItem)
                coreItem.fulfilRitual(player, victim.m_20182_());
            return;
        }
    }

    // --- SliderRitual handler ---
    @SubscribeEvent
    public void onLivingDeathSliderRitual(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Warden warden)) return;
        if (!(event.getSource().m_7640_() instanceof AbstractArrow arrow)) return;
        if (!arrow.getPersistentData().m_128471_("toasts_slider_arrow")) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        // Inverted test: the ritual requires the Warden to be out of the player's sight when it
        // dies.
        if (hasLineOfSight(player, warden)) return;
        if (Moditems.SLIDER_CORE.isPresent()
                && Moditems.SLIDER_CORE.get() instanceof CoreItem coreItem)
            coreItem.fulfilRitual(player, warden.m_20182_());
    }

    private static boolean hasLineOfSight(Player player, LivingEntity target) {
        // The ray runs from the player's m_146892_ point to the target's mid-height. Only block
        // collision shapes stop it and fluids are ignored. Entities in between are not tested, so
        // only a block hit counts as blocked.
        Vec3 from = player.m_146892_();
        Vec3 to = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
        BlockHitResult hit = player.m_9236_().m_45547_(
                new ClipContext(from, to,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, player));
        return hit.m_6662_() != HitResult.Type.BLOCK;
    }

    // --- SingularityRitual handler ---
    // When the orb pulls at least 10 entities, killing all of them within
    // 1 second (20 ticks) completes the ritual.
    private static final int SINGULARITY_RITUAL_PULLED = 10;

    /**
     * State for one Singularity pull. remaining holds the UUIDs of pulled entities that have not
     * yet died at the owner's hands. The ritual succeeds when remaining empties before expireTick.
     */
    private static final class SingularityRitual {
        final Level level;
        final UUID owner;
        final Vec3 center;
        final long expireTick;
        final Set<UUID> remaining;
        SingularityRitual(Level level, UUID owner,
                Vec3 center, long expireTick, Set<UUID> remaining) {
            this.level = level;
            this.owner = owner;
            this.center = center;
            this.expireTick = expireTick;
            this.remaining = remaining;
        }
    }

    /**
     * Copy-on-write so expired entries can be removed during iteration. Several rituals can be
     * open at once, even for the same owner.
     */
    private static final List<SingularityRitual> SINGULARITY_RITUALS = new CopyOnWriteArrayList<>();

    /**
     * Called when a Singularity orb has pulled entities; with at least
     * {@link #SINGULARITY_RITUAL_PULLED} of them, the ritual succeeds once
     * every one of those entities dies within 1 second.
     */
    public static void registerSingularityRitual(Entity owner, Vec3 center, Set<UUID> pulled) {
        if (!(owner instanceof Player player)) return;
        // With fewer than SINGULARITY_RITUAL_PULLED pulled entities, nothing is recorded. The set
        // is stored as given and entries are removed from it as victims die. It must therefore be
        // mutable, and the caller must not reuse it.
        if (pulled.size() < SINGULARITY_RITUAL_PULLED) return;
        Level level = player.m_9236_();
        long now = level.m_46467_();
        // Registration also prunes expired rituals, so the list does not grow while nobody dies.
        for (SingularityRitual ritual : SINGULARITY_RITUALS) {
            if (now > ritual.expireTick) SINGULARITY_RITUALS.remove(ritual);
        }
        // The ritual window lasts 20 ticks.
        SINGULARITY_RITUALS.add(new SingularityRitual(level, player.m_20148_(),
                center, now + 20, pulled));
    }

    @SubscribeEvent
    public void onLivingDeathSingularityRitual(LivingDeathEvent event) {
        // Singularity ritual: each death caused by a ritual's owner is checked against the open
        // rituals in order.
        if (SINGULARITY_RITUALS.isEmpty()) return;
        Entity victim = event.getEntity();
        if (!(victim.m_9236_() instanceof ServerLevel level)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        long now = level.m_46467_();
        for (SingularityRitual ritual : SINGULARITY_RITUALS) {
            if (now > ritual.expireTick) { SINGULARITY_RITUALS.remove(ritual); continue; }
            if (ritual.level != level || !ritual.owner.equals(player.m_20148_())) continue;
            // A victim missing from this ritual's set moves the search on to the next ritual. A
            // pulled entity killed by someone else stays in the set, so that ritual can only
            // expire.
            if (!ritual.remaining.remove(victim.m_20148_())) continue;
            // Once the victim is found the method returns, completed or not. Example: with 10
            // pulled, the tenth owner kill within 20 ticks empties the set and fulfils the ritual
            // at that victim's position.
            if (!ritual.remaining.isEmpty()) return;
            SINGULARITY_RITUALS.remove(ritual);
            if (Moditems.SINGULARITY_CORE.get() instanceof CoreItem coreItem)
                coreItem.fulfilRitual(player, victim.m_20182_());
            return;
        }
    }

    // --- SoulRitual handler ---
    // The attacker recorded by SoulCoreItem must be killed by the player within
    // 3 seconds of the recorded tick.
    private static final long SOUL_VENGEANCE_WINDOW_TICKS = 60L;  // 3 seconds

    @SubscribeEvent
    public void onLivingDeathSoulRitual(LivingDeathEvent event) {
        Entity victim = event.getEntity();
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        // SoulRitual: the recorded attacker and its tick come from SoulCoreItem. The record is
        // cleared as soon as that attacker dies by this player's hand, even if the kill is too
        // late, so one recorded attack can be avenged at most once.
        UUID recorded = SoulCoreItem.vengeanceAttacker(player);
        if (recorded == null || !recorded.equals(victim.m_20148_())) return;
        long tick = SoulCoreItem.vengeanceTick(player);
        long now = player.m_9236_().m_46467_();
        SoulCoreItem.clearVengeance(player);
        // Example with a record at tick 1000: a kill at 1060 counts, while a kill at 1061 falls
        // outside the 60-tick window. A record ahead of now is rejected.
        if (now < tick || now - tick > SOUL_VENGEANCE_WINDOW_TICKS) return;
        if (Moditems.SOULGREAT_CORE.isPresent()
                && Moditems.SOULGREAT_CORE.get() instanceof CoreItem coreItem)
            coreItem.fulfilRitual(player, victim.m_20182_());
    }

    // --- UmvuthisRitual handler ---
    // Umvuthi must be killed by one of a player's minions while no minion type
    // is still available to that player.
    @SubscribeEvent
    public void onLivingDeathUmvuthisRitual(LivingDeathEvent event) {
        // Umvuthis ritual. The victim is matched by registry id (namespace and path) rather than
        // by class, so no type from the other mod is referenced.
        if (!ModList.get().isLoaded("mowziesmobs")) return;
        Entity victim = event.getEntity();
        ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(victim.m_6095_());
        if (typeId == null) return;
        if (!typeId.m_135827_().equals("mowziesmobs")) return;
        if (!typeId.m_135815_().equals("umvuthi")) return;
        // The killer may be any living entity. Ownership is resolved below by asking
        // UmvuthisTracker which player's living minions include it.
        if (!(event.getSource().m_7639_() instanceof LivingEntity killer)) return;
        if (!(victim.m_9236_() instanceof ServerLevel level)) return;
        ServerPlayer owner = null;
        // Only players in the victim's level are scanned, and the first whose minions include the
        // killer becomes the owner.
        for (ServerPlayer candidate : level.m_6907_()) {
            if (UmvuthisTracker.getLivingMinions(candidate.m_20148_(), level).contains(killer)) {
                owner = candidate;
                break;
            }
        }
        if (owner == null) return;
        // The ritual needs the owner to have no minion type left available in UmvuthisTracker.
        if (!UmvuthisTracker.getAvailableTypes(owner.m_20148_(), level).isEmpty()) return;
        if (Moditems.UMVUTHIS_CORE.isPresent()
                && Moditems.UMVUTHIS_CORE.get() instanceof CoreItem coreItem)
            coreItem.fulfilRitual(owner, victim.m_20182_());
    }

    // --- IcyCrystal ritual handler ---
    // A target frozen by a player is attributed to that player; killing 5 such
    // targets within 10 seconds of freezing them (rolling window) completes the ritual.
    private static final int ICY_RITUAL_KILLS = 5;
    private static final long ICY_RITUAL_WINDOW_TICKS = 200L;
    // applier -> (target UUID -> tick they were frozen)
    private static final Map<UUID, Map<UUID, Long>> FROZEN_BY_PLAYER = new ConcurrentHashMap<>();
    /**
     * Per-player kill ticks for the rolling window, pruned the same way as THUNDER_KILL_TIMES.
     */
    private static final Map<UUID, Deque<Long>> ICY_KILL_TIMES = new ConcurrentHashMap<>();

    public static void recordFrozenByPlayer(Player player, LivingEntity target) {
        // A re-freeze overwrites the stored tick, so the window counts from the latest freeze by
        // this player. Entries stay until the target dies by this player, a ritual completes, or
        // the player logs out.
        FROZEN_BY_PLAYER.computeIfAbsent(player.m_20148_(), k -> new ConcurrentHashMap<>())
                .put(target.m_20148_(), player.m_9236_().m_46467_());
    }

    @SubscribeEvent
    public void onLivingDeathIcyCrystalRitual(LivingDeathEvent event) {
        if (FROZEN_BY_PLAYER.isEmpty()) return;
        Entity victim = event.getEntity();
        if (!(victim.m_9236_() instanceof ServerLevel level)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        // IcyCrystal ritual: the victim must have been frozen by the same player who kills it.
        Map<UUID, Long> frozen = FROZEN_BY_PLAYER.get(player.m_20148_());
        if (frozen == null) return;
        // Removing the entry means each frozen target counts at most once. A target killed outside
        // the window is still forgotten.
        Long frozenAt = frozen.remove(victim.m_20148_());
        if (frozenAt == null) return;
        long now = level.m_46467_();
        // Example: frozen at tick 1000 and killed at 1150, within 200 ticks, the kill counts.
        // Killed at 1201, it does not.
        if (now < frozenAt || now - frozenAt > ICY_RITUAL_WINDOW_TICKS) return;
        Deque<Long> kills = ICY_KILL_TIMES.computeIfAbsent(
                player.m_20148_(), k -> new ArrayDeque<>());
        kills.addLast(now);
        while (!kills.isEmpty()
                && (now < kills.peekFirst()
                || now - kills.peekFirst() > ICY_RITUAL_WINDOW_TICKS)) {
            kills.pollFirst();
        }
        if (kills.size() < ICY_RITUAL_KILLS) return;
        // Success clears both the kill queue and every target still recorded as frozen by this
        // player, so the next ritual starts from new freezes.
        kills.clear();
        frozen.clear();
        if (Moditems.ICYCRYSTAL_CORE.isPresent()
                && Moditems.ICYCRYSTAL_CORE.get() instanceof CoreItem coreItem) {
            coreItem.fulfilRitual(player, victim.m_20182_());
        }
    }

    /**
     * While the MasterCore is carried, bows and crossbows in use lose one extra
     * tick of remaining use duration per tick.
     */
    @SubscribeEvent
    public void onItemUseTickMasterCore(LivingEntityUseItemEvent.Tick event) {
        // While a bow or crossbow is in use, this takes one extra tick off the remaining duration,
        // so draws finish roughly twice as fast. The duration is never pushed below 1 here, so
        // this handler never ends the use by itself.
        if (!(event.getEntity() instanceof Player player)) return;
        if (!CoreItem.isCarried(player, MasterCoreItem.class)) return;
        ItemStack using = event.getItem();
        if (!(using.m_41720_() instanceof BowItem)
                && !(using.m_41720_() instanceof CrossbowItem)) return;
        int remaining = event.getDuration();
        if (remaining > 1) event.setDuration(remaining - 1);
    }

    /**
     * MasterCore ritual: kill the Wither under the MasterCore attempt rules
     * (ordinary bow only) while carrying every other core.
     */
    @SubscribeEvent
    public void onLivingDeathMasterCoreRitual(LivingDeathEvent event) {
        // MasterCore ritual: the Wither kill must pass both MasterCoreItem attempt checks.
        if (!(event.getEntity() instanceof WitherBoss wither)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (!MasterCoreItem.allowedAgainstWither(player, event.getSource())) return;
        if (!MasterCoreItem.witherAttemptOnlyOrdinaryBow(player, wither)) return;
        // The attempt is cleared before the config and core-set checks. A kill that fails those
        // checks still ends the attempt, and a new Wither must be fought.
        MasterCoreItem.clearWitherAttempt(player);
        if (!Config.ENABLE_CORE_RITUALS.get()) return;
        // Full set only - otherwise tell the player which cores are missing.
        if (!MasterCoreItem.allCoresCarried(player)) {
            // Core names are joined with the separator literal and appended to the message
            // literal. An empty list sends nothing, but the ritual still does not complete.
            List<Item> missing = MasterCoreItem.missingCores(player);
            if (!missing.isEmpty()) {
                StringBuilder names = new StringBuilder();
                for (Item item : missing) {
                    if (names.length() > 0) names.append("\u3001");
                    names.append(item.m_41466_().getString());
                }
                player.m_5661_(Component.m_237113_(
                        "\u00a77\u9776\u00b7\u5fc3\u4eea\u5f0f\u8fd8\u7f3a\u5c11\u6838\u5fc3\uff1a\u00a7f"
                                + names), false);
            }
            return;
        }
        if (Moditems.MASTER_CORE.isPresent()
                && Moditems.MASTER_CORE.get() instanceof CoreItem coreItem) {
            coreItem.fulfilRitual(player, wither.m_20182_());
        }
    }

    // SoulGreat Bow helpers

    /** True if the player holds the SoulGreat Bow in the main hand, or in the off hand with no bow in the main hand. */
    private static boolean holdingSoulGreatBow(Player player) {
        // Follows the same hand rule as holdingCogwheelBow: an off-hand bow counts only when the
        // main hand does not hold a BowItem. Returns false when the bow's registry object is
        // absent.
        if (!Moditems.SOULGREAT_BOW.isPresent()) return false;
        Item bow = Moditems.SOULGREAT_BOW.get();
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        boolean mainIsSoul = !mainHand.m_41619_() && mainHand.m_150930_(bow);
        boolean offIsSoul = !offHand.m_41619_() && offHand.m_150930_(bow);
        return mainIsSoul || (!(mainHand.m_41720_() instanceof BowItem) && offIsSoul);
    }

    /**
     * Teleports the player within the configured SoulGreat range, choosing among
     * 40 random spots the one farthest from the attacker, preferring safe spots.
     */
    private static void teleportAwayFromAttacker(Player player, Entity attacker) {
        // Uses the configured range; the public overload lets other callers pass their own range.
        teleportAwayFromAttacker(player, attacker, Config.SOULGREAT_TELEPORT_RANGE.get());
    }

    /** Variable-range overload. Does nothing if the chosen spot is not safe. */
    public static void teleportAwayFromAttacker(Player player, Entity attacker, double range) {
        if (player.m_9236_().f_46443_) return;
        Vec3 start = player.m_20182_();
        // With no attacker, the base direction is +X and every candidate scores only its safety
        // bonus, so the first safe candidate is kept.
        Vec3 away = new Vec3(1, 0, 0);
        if (attacker != null) {
            away = start.m_82546_(attacker.m_20182_()).m_82541_();
        }
        Vec3 best = null;
        double bestScore = -Double.MAX_VALUE;
        // Forty random candidates. The base direction is rotated by a random angle and scaled to
        // between 60 and 100 percent of the range, keeping the player's height. Example with range
        // 16: candidates lie 9.6 to 16 blocks from the start.
        for (int i = 0; i < 40; i++) {
            double angle = player.m_9236_().m_213780_().m_188500_() * Math.PI * 2.0;
            Vec3 dir = away.m_82524_((float) angle);
            Vec3 candidate = start.m_82549_(dir.m_82490_(range * (0.6 + 0.4 * player.m_9236_().m_213780_().m_188500_())));
            // Prefer safe spots, then distance from the attacker.
            double distFromAttacker = attacker != null ? candidate.m_82554_(attacker.m_20182_()) : 0;
            // The 1000-point safety bonus outranks any distance below 1000 blocks, so a safe
            // candidate beats every unsafe one. Among safe candidates, the farthest from the
            // attacker wins.
            double score = distFromAttacker + (safeTeleportSpot(player, candidate) ? 1000 : 0);
            if (score > bestScore) {
                bestScore = score;
                best = candidate;
            }
        }
        // If no candidate was safe the player stays put, even though the caller has already
        // cancelled the hit.
        if (best != null && safeTeleportSpot(player, best)) {
            player.m_6021_(best.f_82479_, best.f_82480_, best.f_82481_);
        }
    }

    /** A safe spot is solid ground with two air blocks above it. */
    private static boolean safeTeleportSpot(Player player, Vec3 pos) {
        Level level = player.m_9236_();
        // Checks the block under the feet, the feet block and the head block at the candidate's
        // exact height. No vertical search is made, so spots on another level of terrain are never
        // chosen.
        BlockPos below = BlockPos.m_274561_(pos.f_82479_, pos.f_82480_ - 1.0, pos.f_82481_);
        BlockState ground = level.m_8055_(below);
        if (!ground.m_280296_() || ground.m_60795_()) return false;
        if (!level.m_8055_(BlockPos.m_274446_(pos)).m_60795_()) return false;
        return level.m_8055_(BlockPos.m_274561_(pos.f_82479_, pos.f_82480_ + 1.0, pos.f_82481_)).m_60795_();
    }

    /** Helper: true if the player is currently holding any cogwheel bow. */
    private static boolean holdingCogwheelBow(Player player) {
        // Main hand first. An off-hand cogwheel bow only counts when the main hand is not a bow,
        // matching the hand that auto-fire uses.
        if (player.m_21205_().m_41720_() instanceof AbstractCogwheelBowItem) return true;
        if (!(player.m_21205_().m_41720_() instanceof BowItem)
                && player.m_21206_().m_41720_() instanceof AbstractCogwheelBowItem) return true;
        return false;
    }

    // 2. drop event: honey bee drops disappear entirely; portal shard kills multiply drops
    @SubscribeEvent
    public void onLivingDrops(LivingDropsEvent event) {
        // HoneyBee deaths lose their drops and the drop event is cancelled. The Portal Shard
        // multiplier is consumed once, so drops are multiplied only for the death that was marked.
        if (event.getEntity() instanceof HoneyBee) {
            event.getDrops().clear();
            event.setCanceled(true);
            return;
        }
        // A value of 1 or less, as for targets that were never marked, leaves drops unchanged.
        int multiplier = PortalShardLootTracker.consumeMultiplier(event.getEntity().m_20148_());
        if (multiplier <= 1) return;
        // Each stack's count is multiplied in place; for example, 3 bones with a multiplier of 4
        // become 12. The stack is then set back on its item entity.
        for (ItemEntity drop : event.getDrops()) {
            ItemStack stack = drop.m_32055_();
            stack.m_41764_(stack.m_41613_() * multiplier);
            drop.m_32045_(stack);
        }
    }

    /**
     * Injects bow drops into Aether boss loot tables: the Slider Bow into the
     * Slider's and the Valkyrie Bow into the Valkyrie Queen's, with the
     * configured chance (0 = not injected).
     */
    @SubscribeEvent
    public void onLootTableLoad(LootTableLoadEvent event) {
        // Runs on every loot table load but acts only when the mod id checked here is loaded. The
        // table name is compared with each boss type's loot table id, and the types are looked up
        // from the entity registry by id.
        if (!ModList.get().isLoaded("aether")) return;
        EntityType<?> sliderType = ForgeRegistries.ENTITY_TYPES
                .getValue(new ResourceLocation("aether", "slider"));
        if (sliderType != null && event.getName().equals(sliderType.m_20677_())) {
            // The chance is read from config as a double and narrowed to float, and 0 or less adds
            // no pool. The pool is appended on every load of this table, so each reload rebuilds
            // it from the current config.
            float chance = (float) (double) Config.SLIDER_DROP_CHANCE.get();
            if (chance > 0f) {
                event.getTable().addPool(buildBowDropPool(Moditems.SLIDER_BOW.get(), chance));
            }
        }
        EntityType<?> queenType = ForgeRegistries.ENTITY_TYPES
                .getValue(new ResourceLocation("aether", "valkyrie_queen"));
        if (queenType != null && event.getName().equals(queenType.m_20677_())) {
            float chance = (float) (double) Config.VALKYRIE_DROP_CHANCE.get();
            if (chance > 0f) {
                event.getTable().addPool(buildBowDropPool(Moditems.VALKYRIE_BOW.get(), chance));
            }
        }
    }

    /** A loot pool granting the bow with the given probability. */
    private static LootPool buildBowDropPool(Item bow, float chance) {
        // One roll with a single bow entry gated by a random-chance condition. A chance of 0.25
        // drops the bow on about one kill in four.
        return LootPool.m_79043_()
                .m_165133_(ConstantValue.m_165692_(1.0f))
                .m_79076_(LootItem.m_79579_(bow)
                        .m_79080_(LootItemRandomChanceCondition.m_81927_(chance)))
                .m_79082_();
    }

    // Bambow mark visuals

    private static void spawnBambowEffects(LivingEntity target, int level, int maxLevel) {
        // Only server levels spawn particles here; particles sent from the server reach nearby
        // clients.
        if (!(target.m_9236_() instanceof ServerLevel sl)) return;
        double tx = target.m_20185_(), ty = target.m_20186_(), tz = target.m_20189_();

        // 1. particle burst around the entity (color scales with level)
        Vector3f color = bambooColor(level, maxLevel);
        // A burst of 16 dust particles at chest height, size 2.0, in the colour for the current
        // mark level.
        sl.m_8767_(new DustParticleOptions(color, 2.0f),
                tx, ty + 1, tz, 16, 0.5, 0.5, 0.5, 0.4);

        // 2. spiral on the ground, radius growing from 0.3 to maxRadius (1.2).
        double cx = tx, cy = ty + 0.1, cz = tz;
        int count = 24;
        double maxRadius = 1.2;  // target max radius
        // One turn of 24 points with the radius growing linearly from 0.3. Because t stops at
        // 23/24, the last point sits at 0.3 + 0.9 × 23/24, about 1.16, not the full 1.2.
        for (int i = 0; i < count; i++) {
            double t = (double) i / count;
            double angle = t * Math.PI * 2;
            double radius = 0.3 + t * (maxRadius - 0.3);  // 0.3 → 1.2
            double px = cx + Math.cos(angle) * radius;
            double pz = cz + Math.sin(angle) * radius;
            sl.m_8767_(new DustParticleOptions(color, 0.9f),
                    px, cy, pz, 1, 0, 0, 0, 0);
        }
    }

    private static Vector3f bambooColor(int level, int maxLevel) {
        // The level becomes a fraction of the cap, with a cap below 1 treated as 1. Example with
        // cap 5: level 1 gives 0.2 (dark green), level 3 gives 0.6 (light green), and level 4 or 5
        // gives 0.8 or 1.0 (gold).
        float t = (float) level / Math.max(1, maxLevel);
        if (t < 0.33f) return new Vector3f(0.25f, 0.7f, 0.35f);
        if (t < 0.66f) return new Vector3f(0.45f, 1.0f, 0.4f);
        return new Vector3f(1.0f, 0.85f, 0.2f);
    }

    // 3. arrow spawn event: tag player arrows with bow and core data
    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Tagging happens once, when the arrow enters a server level. The impact, hurt and death
        // handlers all rely on these tags.
        if (event.getLevel().f_46443_) return;
        if (event.getEntity() instanceof AbstractArrow arrow) {
            if (arrow instanceof VortexPhantomArrow) return;
            // Only arrows whose owner is already a player when they join are tagged. Code that
            // spawns arrows must set the owner before adding them, as handleNagaBounce and
            // fireArrowDirectly do.
            if (arrow.m_19749_() instanceof Player player) {
                // Skip arrows spawned by clone abilities.
                if (arrow.getPersistentData().m_128441_("toasts_clone_bow")) return;
                // toasts_bow_arrow makes onProjectileImpact reset the target's invulnerability for
                // this arrow.
                arrow.getPersistentData().m_128379_("toasts_bow_arrow", true);
                // External-shot watchdog: a mod-bow arrow that spawns on a tick
                // without a matching ArrowLooseEvent is recorded, so the next
                // loose event for the same bow can be cancelled as a duplicate.
                // The mod's own delayed volley arrows (Daedalus, Vortex), Naga bounces and
                // Worm Killer follow-ups are not external shots.
                ItemStack usingBow = player.m_21211_();
                // isModBow checks the item the player is using right now. Forge fires
                // ArrowLooseEvent at the start of a bow release, before its arrow spawns, so
                // onArrowLoose has already stored this tick for a normal shot. A mod-bow arrow
                // arriving on a tick with no stored release is recorded as an external shot.
                if (isModBow(usingBow) && !arrow.getPersistentData().m_128471_("toasts_daedalus")
                        && !arrow.getPersistentData().m_128471_("toasts_vortex_arrow")
                        && !arrow.getPersistentData().m_128441_("toasts_naga_bounces")
                        && !arrow.getPersistentData().m_128441_("toasts_wormkiller_hit")) {
                    Long ownTick = OWN_SHOT_TICKS.get(player.m_20148_());
                    long nowTick = player.m_9236_().m_46467_();
                    if (ownTick == null || ownTick != nowTick) {
                        EXTERNAL_SHOTS.put(player.m_20148_(), new ExternalShot(
                                usingBow.m_41720_(), nowTick));
                    }
                }
                // MasterCore - may turn this arrow into an aim trigger.
                if (CoreItem.isCarried(player, MasterCoreItem.class)) {
                    MasterCoreItem.tryTriggerAim(player, arrow);
                }

                // Crossbows held in either hand may modify the spawned arrow.
                for (InteractionHand hand : InteractionHand.values()) {
                    ItemStack held = player.m_21120_(hand);
                    if (held.m_41720_() instanceof NetheriteCrossbowItem) {
                        if (NetheriteCrossbowItem.onArrowSpawned(arrow, held)) break;
                    } else if (held.m_41720_() instanceof WinchCrossbowItem &&
                            WinchCrossbowItem.onArrowSpawned(arrow, held)) break;
                }

                // The effect is stored by enum name and parsed back with valueOf on impact. Arrow
                // classes listed in isOwnedArrow are skipped.
                BowEffects.Effect effect = BowEffects.getEffectForArrow(arrow);
                if (effect != BowEffects.Effect.NONE) {
                    // Arrow types listed in isOwnedArrow get no bow-effect rider.
                    boolean skip = isOwnedArrow(arrow);
                    if (!skip) {
                        arrow.getPersistentData().m_128359_("bow_effect", effect.name());
                    }
                }
                // The tracking data must already be in the arrow's persistent data when it joins.
                // The tracker is keyed by the arrow's UUID and the target's int entity id.
                if (arrow.getPersistentData().m_128471_("toasts_slider_tracking")) {
                    int targetId = arrow.getPersistentData().m_128451_("toasts_slider_target");
                    SliderBowItem.registerTrackingArrow(arrow.m_20148_(), targetId);
                }
                // An arrow fired with the Daedalus bow in the main hand is tagged and redirected
                // once. Arrows already carrying the tag are left alone, so they are not redirected
                // a second time. The watchdog above ran before this tag was set.
                if (player.m_21205_().m_41720_() instanceof DaedalusBowItem
                        && !arrow.getPersistentData().m_128471_("toasts_daedalus")) {
                    arrow.getPersistentData().m_128379_("toasts_daedalus", true);
                    DaedalusBowItem.redirectArrowFromSky(arrow);
                }
                // Ritual cores: let carried cores react to the shot.
                CoreItem.dispatchArrowShot(player, arrow);
                // Vortex Bow in main hand: tag the arrow as a full vortex arrow.
                if (player.m_21205_().m_41720_() instanceof VortexBowItem
                        && !arrow.getPersistentData().m_128471_("toasts_vortex_arrow")) {
                    // These tags are set after the core dispatch, so the carried cores see the
                    // arrow without them. toasts_vortex_arrow is read later by the hurt, impact
                    // and Vortex ritual handlers.
                    arrow.getPersistentData().m_128379_("toasts_vortex_arrow", true);
                    arrow.getPersistentData().m_128379_("toasts_vortex_full", true);
                }
            }
        }
    }

    // Arrow impact: bow-specific hit handling, core hit dispatch, then the stored bow effect.
    @SubscribeEvent
    public void onProjectileImpact(ProjectileImpactEvent event) {
        // The order of steps matters. The vortex pass-through and Gravitite branches return early,
        // Portal Shard returns when it kills, and the stored bow effect is consumed last.
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;
        if (arrow.m_9236_().f_46443_) return;
        if (arrow instanceof VortexPhantomArrow) return;
        // Vortex arrows pass through other projectiles.
        if (arrow.getPersistentData().m_128471_("toasts_vortex_arrow")
                && event.getRayTraceResult() instanceof EntityHitResult vortexSelfHit
                && vortexSelfHit.m_82443_() instanceof Projectile) {
            // Cancelling the impact lets a vortex arrow fly on through another projectile instead
            // of stopping on it.
            event.setCanceled(true);
            return;
        }
        // Shadow bow: remember the hit target and spawn a clone on full shots.
        CompoundTag shadowData = arrow.getPersistentData();
        // Shadow clones spawn at the hit location only for arrows flagged as full shots.
        if (shadowData.m_128471_("toasts_shadow_arrow") && arrow.m_19749_() instanceof Player shadowShooter) {
            if (event.getRayTraceResult() instanceof EntityHitResult shadowEhr
                    && shadowEhr.m_82443_() instanceof LivingEntity) {
                ShadowBowItem.setLastTarget(shadowShooter, shadowEhr.m_82443_().m_19879_());
            }
            if (shadowData.m_128471_("toasts_shadow_full")) {
                ShadowBowItem.trySpawnClone(shadowShooter, arrow.m_9236_(), event.getRayTraceResult().m_82450_());
            }
        }
        CompoundTag arrowData = arrow.getPersistentData();
        // The flags are read once up front. The Gravitite branch below returns, so the Valkyrie,
        // Fiery and later steps never run for Gravitite arrows.
        boolean gravititeArrow = arrowData.m_128471_("toasts_gravitite_arrow");
        boolean valkyrieFull = arrowData.m_128471_("toasts_valkyrie_full");
        boolean fiery = arrowData.m_128471_("toasts_fiery");
        boolean dusklight = arrowData.m_128471_("toasts_dusklight");
        if (arrowData.m_128471_("toasts_vortex_arrow")
                && event.getRayTraceResult() instanceof EntityHitResult vortexEhr
                && vortexEhr.m_82443_() instanceof LivingEntity vortexTarget) {
            // Vortex arrows clear a living target's invulnerability before the hit lands, so
            // repeated vortex hits are not absorbed.
            vortexTarget.f_19802_ = 0;
        }
        if (dusklight && event.getRayTraceResult() instanceof EntityHitResult duskEhr
                && duskEhr.m_82443_() instanceof LivingEntity duskTarget) {
            // A configured duration of 0 or less disables the glow; otherwise the effect lasts
            // that many ticks at amplifier 0.
            int glowDuration = Config.DUSKLIGHT_GLOW_DURATION.get();
            if (glowDuration > 0) {
                duskTarget.m_7292_(new MobEffectInstance(MobEffects.f_19619_, glowDuration, 0));
            }
        }
        // Gravitite: the first hit sets an anchor; a later hit close enough to
        // the anchor pulls the two together, otherwise it moves the anchor.
        if (gravititeArrow && arrow.m_19749_() instanceof Player gravShooter) {
            // Gravitite state machine. With no anchor, the hit becomes the anchor. With a live
            // entity anchor, a close entity hit pulls the two together, a close block hit pulls
            // the anchor entity to that point, and a far hit replaces the anchor. With a position
            // anchor, a close entity is pulled to it, a far entity becomes the new anchor, and any
            // block hit moves the anchor.
            HitResult gravHitResult = event.getRayTraceResult();
            Vec3 gravHit = gravHitResult.m_82450_();
            // The arrow's base damage is passed on as the pull strength.
            float base = (float) arrow.m_36789_();
            LivingEntity hitLiving = gravHitResult instanceof EntityHitResult gravEhr
                    && gravEhr.m_82443_() instanceof LivingEntity le ? le : null;
            // A hit on anything other than a living entity cancels the impact, so the arrow does
            // not stick in the block before it is discarded.
            if (hitLiving == null) event.setCanceled(true);
            GravititeAnchor.Anchor anchor = GravititeAnchor.get(gravShooter, arrow.m_9236_().m_46472_());
            if (anchor == null) {
                if (hitLiving != null) {
                    GravititeAnchor.setEntityAnchor(gravShooter, hitLiving);
                } else {
                    GravititeAnchor.setPosAnchor(gravShooter, gravHit, arrow.m_9236_().m_46472_());
                }
                arrow.m_146870_();
                return;
            }
            // A non-negative entity id marks an entity anchor; otherwise the anchor is a block
            // position and its center is used.
            boolean anchorIsEntity = anchor.entityId >= 0;
            LivingEntity anchorLiving = null;
            Vec3 anchorCenter;
            if (anchorIsEntity) {
                Entity ae = arrow.m_9236_().m_6815_(anchor.entityId);
                // A missing or dead anchor entity is replaced by this hit, as if there were no
                // anchor.
                if (!(ae instanceof LivingEntity ale) || !ale.m_6084_()) {
                    // Anchor entity is gone: re-anchor on this hit.
                    if (hitLiving != null) {
                        GravititeAnchor.setEntityAnchor(gravShooter, hitLiving);
                    } else {
                        GravititeAnchor.setPosAnchor(gravShooter, gravHit, arrow.m_9236_().m_46472_());
                    }
                    arrow.m_146870_();
                    return;
                }
                anchorLiving = ale;
                anchorCenter = ale.m_20191_().m_82399_();
            } else {
                anchorCenter = Vec3.m_82512_(anchor.pos);
            }
            double pullDist = Config.GRAVITITE_PULL_DISTANCE.get();
            double dist = hitLiving != null ? anchorCenter.m_82557_(hitLiving.m_20191_().m_82399_())
                    : anchorCenter.m_82557_(gravHit);
            // Distances are compared squared. Example with a pull distance of 8: a hit 7 blocks
            // away gives 49 < 64 and pulls, while 9 blocks gives 81 and re-anchors instead.
            boolean close = dist < pullDist * pullDist;
            if (anchorIsEntity) {
                if (hitLiving != null) {
                    if (close) {
                        GravititeAnchor.pullEntitiesTogether(anchorLiving, hitLiving, base);
                    } else {
                        GravititeAnchor.setEntityAnchor(gravShooter, hitLiving);
                    }
                } else if (close) {
                    GravititeAnchor.pullEntityToPoint(anchorLiving, gravHit, base);
                } else {
                    GravititeAnchor.setPosAnchor(gravShooter, gravHit, arrow.m_9236_().m_46472_());
                }
            } else if (hitLiving != null) {
                if (close) {
                    GravititeAnchor.pullEntityToPoint(hitLiving, anchorCenter, base);
                } else {
                    GravititeAnchor.setEntityAnchor(gravShooter, hitLiving);
                }
            } else {
                GravititeAnchor.setPosAnchor(gravShooter, gravHit, arrow.m_9236_().m_46472_());
            }
            arrow.m_146870_();
            return;
        }
        // Valkyrie marking and Fiery stacking only apply to living entities hit directly.
        if ((valkyrieFull || fiery) && event.getRayTraceResult() instanceof EntityHitResult ehr
                && ehr.m_82443_() instanceof LivingEntity target) {
            if (valkyrieFull && arrow.m_19749_() instanceof Player valkyriePlayer) {
                ValkyrieTargetTracker.markTarget(valkyriePlayer, target);
            }
            if (fiery) {
                // Stack Fiery; at max layers the stack explodes instead.
                MobEffectInstance existing = target.m_21124_(ModEffects.FIERY.get());
                int maxLayers = Config.FIERY_MAX_LAYERS.get();
                // The amplifier counts from 0, so a target at maxLayers - 1 already has the full
                // stack. Example with 5 layers: hits one to five set amplifiers 0 to 4. The sixth
                // hit removes the effect, clears invulnerability and deals the explosion damage.
                if (existing != null && existing.m_19564_() >= maxLayers - 1) {
                    target.m_21195_(ModEffects.FIERY.get());
                    float explosionDamage = (float) (double) Config.FIERY_EXPLOSION_DAMAGE.get();
                    target.f_19802_ = 0;
                    target.m_6469_(target.m_269291_().m_269036_(arrow, arrow.m_19749_()), explosionDamage);
                } else {
                    int newAmplifier = existing != null ? existing.m_19564_() + 1 : 0;
                    // The config duration is in seconds and is converted to ticks. Each new layer
                    // is applied with a fresh full duration.
                    int duration = Config.FIERY_EFFECT_DURATION.get() * 20;
                    target.m_7292_(new MobEffectInstance(ModEffects.FIERY.get(), duration, newAmplifier));
                }
            }
        }
        // Requires the optional mod checked here. UmvuthisSummon decides whether a minion actually
        // appears.
        if (ModList.get().isLoaded("mowziesmobs") && arrowData.m_128471_("toasts_umvuthis")
                && event.getRayTraceResult() instanceof EntityHitResult umvuthanaHit
                && umvuthanaHit.m_82443_() instanceof LivingEntity umvuthanaTarget
                && arrow.m_19749_() instanceof Player umvuthanaShooter) {
            UmvuthisSummon.trySummon(umvuthanaShooter, umvuthanaTarget);
        }
        if (arrowData.m_128441_("toasts_naga_bounces")
                && event.getRayTraceResult() instanceof EntityHitResult nhr
                && nhr.m_82443_() instanceof LivingEntity nagaTarget) {
            handleNagaBounce(arrow, nagaTarget);
        }
        if (arrowData.m_128471_("toasts_wormkiller")
                && event.getRayTraceResult() instanceof EntityHitResult wkhr && wkhr.m_82443_() != null) {
            WormKillerHandler.handleHit(arrow, wkhr.m_82443_());
        }
        // A Portal Shard roll that kills the target discards the arrow and cancels the impact.
        // That skips the slider, core and bow-effect steps below.
        if (arrowData.m_128471_("toasts_portalshard_full")
                && event.getRayTraceResult() instanceof EntityHitResult phr
                && phr.m_82443_() instanceof LivingEntity portalTarget
                && handlePortalShardEffect(arrow, portalTarget)) {
            arrow.m_146870_();
            event.setCanceled(true);
            return;
        }
        if (arrow.m_19749_() instanceof Player shooter) {
            // The bow in use, else the main-hand, else the off-hand item.
            ItemStack usedStack = shooter.m_21211_();
            // Falls back from the used item to the main hand and then the off hand. The off-hand
            // item is taken even when it is not a bow.
            Item bowItem = usedStack.m_41720_();
            if (!(bowItem instanceof BowItem)) {
                bowItem = shooter.m_21205_().m_41720_();
                if (!(bowItem instanceof BowItem)) {
                    bowItem = shooter.m_21206_().m_41720_();
                }
            }
            // onEntityJoinLevel sets toasts_bow_arrow on every non-clone arrow owned by a player.
            // Most player arrows therefore reset the target's invulnerability here, not only
            // Daedalus and Shadow shots.
            boolean resetInvulnerable = bowItem instanceof DaedalusBowItem || bowItem instanceof ShadowBowItem
                    || arrowData.m_128471_("toasts_daedalus_extra") || arrowData.m_128471_("toasts_bow_arrow");
            if (resetInvulnerable && event.getRayTraceResult() instanceof EntityHitResult resetEhr
                    && resetEhr.m_82443_() instanceof LivingEntity resetTarget) {
                resetTarget.f_19802_ = 0;
            }
            // Fruit bow: set base damage so the hit deals the stored damage at the current speed.
            if (arrowData.m_128441_("toasts_fruitbow_damage")
                    && event.getRayTraceResult() instanceof EntityHitResult fruitEhr
                    && fruitEhr.m_82443_() instanceof LivingEntity fruitTarget) {
                // Arrow hit damage scales with speed times base damage, so dividing the stored
                // damage by the current speed makes the hit deal about that amount. For example,
                // 12.0 stored at speed 3.0 sets a base damage of 4.0. Below a speed of 0.01 the
                // base damage is left alone.
                fruitTarget.f_19802_ = 0;
                double desired = arrowData.m_128459_("toasts_fruitbow_damage");
                double vel = arrow.m_20184_().m_82553_();
                if (vel > 0.01) {
                    arrow.m_36781_(desired / vel);
                }
            }
        }
        // Slider tracking arrows only hit their target; other Slider hits mark a new target.
        if (arrow.getPersistentData().m_128471_("toasts_slider_tracking")) {
            // Tracking arrows cancel every impact except on their own target, blocks included, so
            // they keep flying until they reach it.
            int targetId = arrow.getPersistentData().m_128451_("toasts_slider_target");
            if (event.getRayTraceResult() instanceof EntityHitResult sliderEhr
                    && sliderEhr.m_82443_() instanceof LivingEntity hitEntity) {
                if (hitEntity.m_19879_() != targetId) {
                    event.setCanceled(true);
                }
            } else {
                event.setCanceled(true);
            }
        } else if (arrow.m_19749_() instanceof Player sliderShooter) {
            // Without the tracking tag, any player arrow that hits a living entity while a Slider
            // bow is held in either hand marks that entity as the Slider target.
            boolean holdingSlider = sliderShooter.m_21205_().m_41720_() instanceof SliderBowItem
                    || sliderShooter.m_21206_().m_41720_() instanceof SliderBowItem;
            if (holdingSlider && event.getRayTraceResult() instanceof EntityHitResult sliderEhr
                    && sliderEhr.m_82443_() instanceof LivingEntity hitTarget) {
                SliderBowItem.markTarget(sliderShooter, hitTarget);
            }
        }
        if (arrow.getPersistentData().m_128471_("toasts_aim_hit") && arrow.m_19749_() instanceof Player aimShooter) {
            // Stores the tick of the aim hit; onLivingHurt later consumes it through
            // consumeAimBonus.
            MasterCoreItem.markAimReady(aimShooter, arrow.m_9236_().m_46467_());
        }
        // Ritual cores: let carried cores react to the hit.
        if (arrow.m_19749_() instanceof Player coreShooter) {
            // The hit position comes from the hit result when there is one, otherwise from the
            // arrow's position. The target is passed only for living entities and is null for
            // blocks.
            Vec3 coreHitPos = arrow.m_20182_();
            LivingEntity coreHitTarget = null;
            if (event.getRayTraceResult() instanceof EntityHitResult coreEhr) {
                coreHitPos = coreEhr.m_82450_();
                if (coreEhr.m_82443_() instanceof LivingEntity hitLe) {
                    coreHitTarget = hitLe;
                }
            } else if (event.getRayTraceResult() instanceof BlockHitResult coreBhr) {
                coreHitPos = coreBhr.m_82450_();
            }
            CoreItem.dispatchArrowHit(coreShooter, arrow, coreHitPos, coreHitTarget);
        }
        // Stored bow effect (consumed on first impact).
        BowEffects.Effect effect = BowEffects.Effect.NONE;
        // Removing the key makes the effect fire on the first impact only, even if the arrow keeps
        // flying after a cancelled impact. An unreadable name parses to NONE.
        if (arrowData.m_128441_("bow_effect")) {
            try {
                effect = BowEffects.Effect.valueOf(arrowData.m_128461_("bow_effect"));
            } catch (IllegalArgumentException ignored) {
                effect = BowEffects.Effect.NONE;
            }
            arrowData.m_128473_("bow_effect");
        }
        if (effect == BowEffects.Effect.NONE) return;
        Entity owner = arrow.m_19749_();
        Entity hitEntity = null;
        HitResult result = event.getRayTraceResult();
        Vec3 hitPos;
        if (result != null) {
            if (result instanceof EntityHitResult effectEhr) {
                hitEntity = effectEhr.m_82443_();
                hitPos = effectEhr.m_82450_();
            } else if (result instanceof BlockHitResult bhr) {
                hitPos = bhr.m_82450_();
            } else {
                hitPos = arrow.m_20182_();
            }
        } else {
            hitPos = arrow.m_20182_();
        }
        // A missing or out-of-range charge reads as 0 or above 1 and is treated as a full charge
        // of 1.0.
        float chargeRatio = arrow.getPersistentData().m_128457_("toasts_snow_charge");
        if (chargeRatio <= 0.0F || chargeRatio > 1.0F) {
            chargeRatio = 1.0F;
        }
        CompoundTag hitArrowData = arrow.getPersistentData();
        // The damage scale defaults to 1.0 when the key is absent; the arrow's base damage is
        // passed separately.
        float damageScale = hitArrowData.m_128441_("toasts_damage_scale")
                ? hitArrowData.m_128457_("toasts_damage_scale") : 1.0F;
        BowEffects.trigger(effect, arrow.m_9236_(), hitPos, hitEntity, owner, (float) arrow.m_36789_(), chargeRatio,
                damageScale);
    }

    /** Naga bounce: spawn a new arrow from the shooter toward the nearest living entity not hit yet. */
    private static void handleNagaBounce(AbstractArrow arrow, LivingEntity current) {
        Level level = arrow.m_9236_();
        if (!(arrow.m_19749_() instanceof LivingEntity shooter)) return;
        // A bounce count of 0 or less ends the chain. The list of hit UUID strings travels with
        // each bounced arrow, so a chain never returns to an entity it has already hit.
        int remaining = arrow.getPersistentData().m_128451_("toasts_naga_bounces");
        if (remaining <= 0) return;
        ListTag hitList = arrow.getPersistentData().m_128437_("toasts_naga_hit", 8);
        String currentUuid = current.m_20148_().toString();
        boolean alreadyHit = false;
        for (Tag tag : hitList) {
            if (tag.m_7916_().equals(currentUuid)) {
                alreadyHit = true;
                break;
            }
        }
        if (!alreadyHit) {
            hitList.add(StringTag.m_129297_(currentUuid));
        }
        arrow.getPersistentData().m_128365_("toasts_naga_hit", hitList);
        if (remaining - 1 < 0) return;
        double distance = Config.NAGA_BOUNCE_DISTANCE.get();
        // Candidates lie in the current target's box, grown by the bounce distance on every side.
        // The shooter, the current target and anything already hit are excluded, and the candidate
        // nearest the current target wins.
        AABB box = current.m_20191_().m_82400_(distance);
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity entity : level.m_6249_(current, box,
                e -> e instanceof LivingEntity living && (living.m_6084_() && living != shooter && living != current))) {
            if (entity instanceof LivingEntity le) {
                boolean hit = false;
                for (Tag tag : hitList) {
                    if (tag.m_7916_().equals(le.m_20148_().toString())) {
                        hit = true;
                        break;
                    }
                }
                if (!hit) {
                    double d = le.m_20280_(current);
                    if (d < bestDist) {
                        bestDist = d;
                        best = le;
                    }
                }
            }
        }
        if (best == null) return;
        // Ammo for the bounced arrow: the stored ammo id, else a plain arrow.
        String ammoId = arrow.getPersistentData().m_128461_("toasts_naga_ammo");
        ItemStack ammoStack = ItemStack.f_41583_;
        if (!ammoId.isEmpty()) {
            Item ammoItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(ammoId));
            // An id that resolves to nothing or to air falls back to a plain arrow below.
            if (ammoItem != null && ammoItem != Items.f_41852_) {
                ammoStack = new ItemStack(ammoItem);
            }
        }
        if (ammoStack.m_41619_()) {
            ammoStack = new ItemStack(Items.f_42412_);
        }
        AbstractArrow bounced;
        // ArrowItem ammo creates its own arrow type; any other item gives a plain Arrow.
        if (ammoStack.m_41720_() instanceof ArrowItem ai) {
            bounced = ai.m_6394_(level, ammoStack, shooter);
        } else {
            bounced = new Arrow(level, shooter);
        }
        // The bounced arrow starts at the shooter, not at the last target, at half eye height plus
        // 0.75. It flies at speed 3 toward the next target's mid-height.
        bounced.m_6034_(shooter.m_20185_(), shooter.m_20186_() + shooter.m_20192_() * 0.5 + 0.75,
                shooter.m_20189_());
        bounced.m_5602_(shooter);
        Vec3 toTarget = best.m_20182_().m_82520_(0.0, best.m_20206_() * 0.5, 0.0).m_82546_(bounced.m_20182_())
                .m_82541_();
        bounced.m_20256_(toTarget.m_82490_(3.0));
        // Each bounce scales base damage by the decay: 2.0 with a decay of 0.8 gives 1.6, then
        // 1.28. Bounced arrows can only be picked up in creative.
        bounced.m_36781_(arrow.m_36789_() * (float) (double) Config.NAGA_BOUNCE_DECAY.get());
        bounced.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
        // The remaining count drops by one. Because these arrows carry toasts_naga_bounces,
        // onEntityJoinLevel keeps them out of the external-shot watchdog.
        bounced.getPersistentData().m_128405_("toasts_naga_bounces", remaining - 1);
        bounced.getPersistentData().m_128365_("toasts_naga_hit", hitList.m_6426_());
        bounced.getPersistentData().m_128359_("toasts_naga_ammo", ammoId);
        level.m_7967_(bounced);
        // The new arrow is registered with SliderBowItem's tracker toward the chosen target, and
        // the original arrow is then discarded.
        SliderBowItem.registerTrackingArrow(bounced.m_20148_(), best.m_19879_());
        arrow.m_146870_();
    }

    /**
     * Portal shard: a weighted roll between percent-of-max-health damage, armor
     * removal, or a forced death with a loot multiplier. Returns true if the target died.
     */
    private static boolean handlePortalShardEffect(AbstractArrow arrow, LivingEntity target) {
        Level level = arrow.m_9236_();
        if (level.f_46443_) return false;
        // Negative weights count as 0, and an all-zero total disables the effect. Example with
        // weights 5, 3 and 2: rolls 0-4 deal percent damage, 5-7 strip armor, and 8-9 take the
        // death path.
        int pctWeight = Math.max(0, Config.PORTALSHARD_PCT_WEIGHT.get());
        int armorWeight = Math.max(0, Config.PORTALSHARD_ARMOR_WEIGHT.get());
        int deathWeight = Math.max(0, Config.PORTALSHARD_DEATH_WEIGHT.get());
        int total = pctWeight + armorWeight + deathWeight;
        if (total <= 0) return false;
        int roll = level.m_213780_().m_188503_(total);
        if (roll < pctWeight) {
            double pct = Config.PORTALSHARD_PERCENT.get();
            // Percent damage is max health times the config fraction; for example, 40 max health
            // and 0.25 deal 10.
            float bonus = (float) (target.m_21233_() * pct);
            target.m_6469_(level.m_269111_().m_269425_(), bonus);
            return false;
        }
        if (roll < pctWeight + armorWeight) {
            removeArmor(target);
            return false;
        }
        // The death path picks a loot multiplier of 2, 3 or 4. Bosses escape it unless
        // PORTALSHARD_DEATH_ON_BOSS is set.
        int multiplier = 2 + level.m_213780_().m_188503_(3);
        boolean isBoss = isBossEntity(target);
        boolean forceDeath = Config.PORTALSHARD_DEATH_ON_BOSS.get() || !isBoss;
        if (!forceDeath) return false; // with deathOnBoss off a boss is immune to the death roll
        // The multiplier is recorded before the kill, so onLivingDrops can consume it for this
        // death. If the huge damage does not kill, the target is killed and removed directly.
        PortalShardLootTracker.markLootMultiplier(target.m_20148_(), multiplier, level.m_46467_());
        target.m_6469_(level.m_269111_().m_269425_(), Float.MAX_VALUE);
        if (forceDeath && target.m_6084_()) {
            target.m_6667_(level.m_269111_().m_269425_());
            target.m_142687_(Entity.RemovalReason.KILLED);
        }
        return !target.m_6084_();
    }

    private static boolean isBossEntity(LivingEntity e) {
        // Four vanilla boss classes count, plus any entity for which m_20147_ is true.
        if (e instanceof EnderDragon) return true;
        if (e instanceof WitherBoss) return true;
        if (e instanceof ElderGuardian) return true;
        if (e instanceof Warden) return true;
        if (e.m_20147_()) return true;
        return false;
    }

    /** Empties armor slots of monsters and players and zeroes armor and toughness base values. */
    private static void removeArmor(LivingEntity target) {
        // Monster armor stacks are shrunk to 0 in place. Player armor is first gathered into a
        // list and then shrunk.
        if (target instanceof Monster monster) {
            Iterator<ItemStack> inv = monster.m_6168_().iterator();
            while (inv.hasNext()) {
                ItemStack slot = inv.next();
                slot.m_41774_(slot.m_41613_());
            }
        } else if (target instanceof Player p) {
            List<ItemStack> slots = new ArrayList<>();
            p.m_6168_().forEach(slots::add);
            for (ItemStack slot : slots) {
                slot.m_41774_(slot.m_41613_());
            }
        }
        // Base armor and toughness are set to 0 on the entity itself, so the loss lasts as long as
        // the entity, not just this hit.
        AttributeInstance armorAttr = target.m_21051_(Attributes.f_22284_);
        if (armorAttr != null) {
            armorAttr.m_22100_(0.0);
        }
        AttributeInstance toughnessAttr = target.m_21051_(Attributes.f_22285_);
        if (toughnessAttr != null) {
            toughnessAttr.m_22100_(0.0);
        }
    }

    /** Cached reflection for the Legendary Monsters lightning bolt constructor (resolved once). */
    private static Constructor<?> lightningBoltCtor;
    /**
     * Set on the first lookup, so the reflection is attempted once. A failure leaves the
     * constructor null and is never retried.
     */
    private static boolean lightningBoltLookedUp;

    private static Constructor<?> lightningBoltCtor() {
        if (!lightningBoltLookedUp) {
            lightningBoltLookedUp = true;
            try {
                // The bolt class is reached by name, so this class has no direct reference to it.
                // The parameter list must match the constructor exactly.
                Class<?> boltClass = Class.forName(
                        "net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.LightningBoltEntity");
                lightningBoltCtor = boltClass.getConstructor(Level.class, double.class, double.class, double.class,
                        float.class, int.class, LivingEntity.class, int.class, float.class);
            } catch (Exception e) {
                lightningBoltCtor = null;
            }
        }
        return lightningBoltCtor;
    }

    // AirRune shockwave arrows summon a lightning shock where they land.
    @SubscribeEvent
    public void onProjectileImpactAirRune(ProjectileImpactEvent event) {
        // A separate subscriber to the same impact event. It handles only arrows tagged
        // toasts_airrune_shockwave, and only when the mod id checked here is loaded.
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;
        if (!arrow.getPersistentData().m_128471_("toasts_airrune_shockwave")) return;
        if (arrow.m_9236_().f_46443_) return;
        if (!ModList.get().isLoaded("legendary_monsters")) return;
        float damage = (float) (double) Config.AIRRUNE_LIGHTNING_DAMAGE.get();
        // With AIRRUNE_LIGHTNING_DAMAGE_BY_ARROW on, the configured damage is scaled by the
        // shooter's ARROW_DAMAGE attribute; for example, 8.0 at 1.5 becomes 12.0.
        if (Config.AIRRUNE_LIGHTNING_DAMAGE_BY_ARROW.get() && arrow.m_19749_() instanceof Player player) {
            AttributeInstance attr = player.m_21051_(ModAttributes.ARROW_DAMAGE.get());
            if (attr != null) {
                damage *= (float) attr.m_22135_();
            }
        }
        spawnLightningShock(arrow.m_9236_(), arrow.m_19749_(), event.getRayTraceResult().m_82450_(), damage,
                Config.AIRRUNE_LIGHTNING_DURATION.get());
    }

    /**
     * Resets invulnerability of entities near the hit, spawns a Legendary Monsters
     * lightning bolt if available and records the shock for the AirRune ritual.
     */
    public static void spawnLightningShock(Level level, Entity owner, Vec3 hit, float damage, int duration) {
        if (level.f_46443_ || hit == null) return;
        double px = hit.f_82479_;
        double py = hit.f_82480_;
        double pz = hit.f_82481_;
        // Living entities in a cube extending 5 blocks from the hit have their invulnerability
        // cleared before the bolt is spawned and again after.
        List<LivingEntity> nearby = level.m_45976_(LivingEntity.class,
                new AABB(px - 5.0, py - 5.0, pz - 5.0, px + 5.0, py + 5.0, pz + 5.0));
        for (LivingEntity e : nearby) {
            e.f_19802_ = 0;
        }
        long now = level.m_46467_();
        // Prunes expired shocks, one of the two pruning sites besides server stop.
        for (LightningShock shock : ACTIVE_SHOCKS) {
            if (now > shock.expireTick) ACTIVE_SHOCKS.remove(shock);
        }
        Constructor<?> ctor = lightningBoltCtor();
        // Without the constructor, nothing is spawned and no shock is recorded. A shock is
        // recorded only for a player owner and lasts the bolt duration plus 20 ticks. Failures
        // while building or adding the bolt are ignored.
        if (ctor != null) {
            try {
                Object bolt = ctor.newInstance(level, px, py, pz, 0.0F, 0,
                        owner instanceof LivingEntity lo ? lo : null, duration, damage);
                level.m_7967_((Entity) bolt);
                if (owner instanceof Player shockOwner) {
                    ACTIVE_SHOCKS.add(new LightningShock(level, shockOwner.m_20148_(), new Vec3(px, py, pz),
                            now + duration + 20L));
                }
            } catch (Exception e) {}
        }
        for (LivingEntity e : nearby) {
            e.f_19802_ = 0;
        }
    }

    // Arrow types that get no bow-effect rider on spawn
    private static boolean isOwnedArrow(AbstractArrow arrow) {
        return arrow instanceof ChronoArrow
            || arrow instanceof SingularityArrow
            || arrow instanceof BeeshoneyArrow
            || arrow instanceof DaedalusArrow;
    }

    // --- External shot watchdog ---
    // Game tick of each player's last ArrowLooseEvent.
    private static final Map<UUID, Long> OWN_SHOT_TICKS = new ConcurrentHashMap<>();

    // Mod-bow arrows that spawned on a tick without an ArrowLooseEvent; the next
    // loose event with the same bow (and enough charge) is cancelled.
    private static final Map<UUID, ExternalShot> EXTERNAL_SHOTS = new ConcurrentHashMap<>();

    /**
     * One pending external shot per player: the bow item and the tick its arrow appeared.
     */
    private record ExternalShot(Item bow, long tick) {}

    /**
     * True for bows registered under this mod's namespace.
     */
    private static boolean isModBow(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (!(stack.m_41720_() instanceof BowItem)) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Matches by registry namespace, so any BowItem registered under toasts_bows counts.
        return id != null && id.m_135827_().equals("toasts_bows");
    }

    /**
     * Per-player server tick: core upkeep, winch crank, and auto-fire for held
     * bows and crossbows with the auto_fire enchantment (cogwheel bows always).
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per player per tick, at the END phase, and never on a client level.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;

        // Ritual cores worn as curios.
        CoreItem.tickCurioCores(player);
        // CoreCase: tick stored cores and core acquisition.
        CoreCaseItem.tickStoredCores(player);
        CoreCaseItem.tickAcquisition(player);
        // MasterCore advancement is checked on every 100th tick of the player's own tick counter.
        if (player instanceof ServerPlayer masterTarget && player.f_19797_ % 100 == 0) {
            MasterCoreItem.tickMasterAdvancement(masterTarget);
        }

        // WinchCrossbow crank runs regardless of AutoFire.
        WinchCrossbowItem.tickCrank(player);

        // The autofire_holding flag is read from persistent data and is set outside this class.
        // The winch crank above has already run before the shield check can return.
        boolean holding = player.getPersistentData().m_128471_("autofire_holding");
        // Don't interfere with shield usage
        if (player.m_6117_() && player.m_21211_().m_41720_() instanceof ShieldItem) return;

        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_41619_()) continue;
            // The off hand is skipped whenever the main hand holds a bow, so one bow never
            // auto-fires from both hands.
            if (hand == InteractionHand.OFF_HAND && player.m_21205_().m_41720_() instanceof BowItem) continue;

            // A hand qualifies with the AUTO_FIRE enchantment, or with any cogwheel bow, which
            // auto-fires without it.
            boolean hasAutoFire = EnchantmentHelper.m_44843_(ModEnchantments.AUTO_FIRE.get(), stack) > 0;
            boolean isCogwheel = stack.m_41720_() instanceof AbstractCogwheelBowItem;
            if (!hasAutoFire && !isCogwheel) continue;

            Item item = stack.m_41720_();
            if (item instanceof CrossbowItem) {
                handleAutoCrossbow(player, hand, stack, holding);
            } else if (item instanceof BowItem) {
                handleAutoBow(player, hand, stack, holding);
            } else if (item instanceof ProjectileWeaponItem) {
                // Other projectile weapons go through the bow path.
                handleAutoBow(player, hand, stack, holding);
            }
        }
    }

    /**
     * Auto-fire for bows. While not drawing, starts drawing (cogwheel bows
     * excepted). Once fully drawn, releases: ConfigurableBowItem releases
     * directly; other bows prefer this mod's arrows, fired directly when the bow
     * overrides customArrow, otherwise injected into an empty off-hand for the
     * release. Then the next draw is started.
     */
    private void handleAutoBow(Player player, InteractionHand hand, ItemStack bow, boolean holding) {
        // Cogwheel bows fire even without the held key but never start a draw themselves. Other
        // bows need the key and are started drawing here.
        boolean ownBow = bow.m_41720_() instanceof ConfigurableBowItem;
        boolean cogwheel = bow.m_41720_() instanceof AbstractCogwheelBowItem;
        if (!cogwheel && !holding) return;

        if (!player.m_6117_() || player.m_7655_() != hand) {
            if (!cogwheel) player.m_6672_(hand);
            return;
        }

        // Charge is the number of ticks drawn so far: total use duration minus ticks remaining.
        // Example with a total of 72000 and 71980 remaining: a charge of 20, enough for a 20-tick
        // draw.
        int total = bow.m_41720_().m_8105_(bow);
        int charge = total - player.m_21212_();
        int neededDraw = bowDrawDurationTicks(bow, player);
        if (charge < neededDraw) return;

        if (ownBow) {
            // ConfigurableBowItem is released through the normal use path, which handles its own
            // ammo.
            player.m_21253_();
        } else {
            ItemStack modArrow = findModArrow(player);
            if (!modArrow.m_41619_()) {
                // Per-hand cooldown between mod-arrow shots.
                String cdKey = "autofire_cd_" + hand.name();
                // The per-hand cooldown is stored in persistent data under autofire_cd_ plus the
                // hand name. It counts down by one per tick while the bow stays fully drawn, and
                // is reset to the draw time after each mod-arrow shot.
                int cd = player.getPersistentData().m_128451_(cdKey);
                if (cd > 0) {
                    player.getPersistentData().m_128405_(cdKey, cd - 1);
                    return;
                }

                // For bows that override customArrow, the mod arrow is spawned here. A new use is
                // then started through the server player's item-use path.
                if (overridesCustomArrow(bow)) {
                    // Spawn arrows directly without injecting into off-hand.
                    fireArrowDirectly(player, bow, modArrow);
                    player.getPersistentData().m_128405_(cdKey, neededDraw);
                    if (player instanceof ServerPlayer sp) {
                        sp.f_8941_.m_6261_(sp, sp.m_9236_(), bow, hand);
                    }
                    return;
                }

                // An empty off hand receives a one-arrow copy of the mod arrow so the release
                // picks it up. The finally block always empties the off hand again, even if the
                // release throws.
                ItemStack originalOff = player.m_21206_().m_41777_();
                boolean injected = originalOff.m_41619_();
                if (injected) {
                    ItemStack copy = modArrow.m_41777_();
                    copy.m_41764_(1);
                    player.m_21008_(InteractionHand.OFF_HAND, copy);
                }

                // Try vanilla release, fall back to manual arrow spawn if it fails
                boolean usedDirect = false;
                try {
                    player.m_21253_();
                } catch (Throwable t) {
                    try { player.m_5810_(); } catch (Throwable ignored) {}
                    // Fallback: manually spawn arrow directly
                    fireArrowDirectly(player, bow, modArrow);
                    usedDirect = true;
                } finally {
                    if (injected) player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
                }

                // Only consume the arrow the release took from the injected copy (direct spawn already handles it;
                // with the mod's arrows already in the off hand the release consumed one itself)
                if (!usedDirect && injected) {
                    boolean creative = player.m_150110_().f_35937_;
                    boolean infinity = EnchantmentHelper.m_44843_(Enchantments.f_44952_, bow) > 0;
                    if (!creative && !infinity) {
                        modArrow.m_41774_(1);
                        if (modArrow.m_41619_()) player.m_150109_().m_36057_(modArrow);
                    }
                }
                player.getPersistentData().m_128405_(cdKey, neededDraw);
            }
            // Reached after the mod-arrow branch and when no mod arrow was found. If the release
            // throws, the use is stopped and fireArrowDirectly picks its own ammo.
            try {
                player.m_21253_();
            } catch (Throwable t) {
                try { player.m_5810_(); } catch (Throwable ignored) {}
                fireArrowDirectly(player, bow, null);
            }
        }

        // Start the next draw.
        if (player instanceof ServerPlayer sp) {
            // The next draw is started through the server player's item-use path, so the item's
            // own use code runs just as it would for a click.
            sp.f_8941_.m_6261_(sp, sp.m_9236_(), bow, hand);
        } else {
            player.m_6672_(hand);
        }
    }

    /**
     * Bow full-draw ticks - config-driven for ConfigurableBowItem, else a static
     * getDrawDuration/getPullTime(ItemStack) of the bow class, else 20.
     */
    private static int bowDrawDurationTicks(ItemStack stack, LivingEntity user) {
        Item item = stack.m_41720_();
        // ConfigurableBowItem gives its draw time from config. Other classes are searched for a
        // static int getDrawDuration or getPullTime taking an ItemStack, in that order, and the
        // first positive result wins. Versions declared on BowItem itself are skipped, and with no
        // match 20 ticks is used.
        if (item instanceof ConfigurableBowItem cb) {
            return cb.getDrawDurationTicks(user);
        }
        // Cache reflected method lookups per item class.
        Class<?> cls = item.getClass();
        // The method array is resolved once per item class. A class with no match caches the empty
        // NO_METHODS array, so the search is not repeated.
        for (Method m : DRAW_METHOD_CACHE.computeIfAbsent(cls,
                c -> findStaticIntMethods(c,
                        new String[]{"getDrawDuration", "getPullTime"}, BowItem.class))) {
            try {
                int ticks = (int) m.invoke(null, stack);
                if (ticks > 0) return ticks;
            } catch (ReflectiveOperationException ignored) {}
        }
        return 20;
    }

    /** Reflection caches keyed by item class - avoid repeated getMethod() lookups. */
    private static final Map<Class<?>, Method[]> DRAW_METHOD_CACHE = new ConcurrentHashMap<>();
    /**
     * One cache per lookup kind, because each lookup uses a different name list or blocked class.
     */
    private static final Map<Class<?>, Method[]> PULL_TIME_CACHE = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Method[]> CHARGE_DURATION_CACHE = new ConcurrentHashMap<>();
    // Did a given item class override customArrow? Checked once to decide
    // whether auto-fire takes the direct-fire path.
    private static final Map<Class<?>, Boolean> CUSTOM_ARROW_OVERRIDE_CACHE = new ConcurrentHashMap<>();

    /**
     * Shared empty result, also passed to toArray as the element-type hint.
     */
    private static final Method[] NO_METHODS = new Method[0];

    /**
     * Resolves every public static {@code int name(ItemStack)} method on {@code cls}
     * whose name is in {@code names} and which is not declared by {@code blockedClass}.
     */
    private static Method[] findStaticIntMethods(Class<?> cls, String[] names, Class<?> blockedClass) {
        // getMethod finds public methods, inherited ones included, which is why a declaring class
        // can be blocked. Non-static methods and those not returning int or Integer are skipped,
        // and a missing name is ignored.
        List<Method> found = new ArrayList<>(names.length);
        for (String name : names) {
            try {
                Method m = cls.getMethod(name, ItemStack.class);
                boolean intRet = m.getReturnType() == int.class || m.getReturnType() == Integer.class;
                if (!Modifier.isStatic(m.getModifiers()) || !intRet) continue;
                if (blockedClass != null && m.getDeclaringClass() == blockedClass) continue;
                found.add(m);
            } catch (NoSuchMethodException ignored) {}
        }
        return found.isEmpty() ? NO_METHODS : found.toArray(NO_METHODS);
    }

    /**
     * Direct arrow spawn without the item use system. Used when {@link #handleAutoBow}'s
     * vanilla release fails or when the bow overrides customArrow.
     */
    private static void fireArrowDirectly(Player player, ItemStack bow, ItemStack preferred) {
        // Spawns one arrow at full power (speed 3, inaccuracy 1) along the player's look
        // direction, outside the item-use system, so no bow release code runs.
        if (!(bow.m_41720_() instanceof ProjectileWeaponItem)) return;
        Level level = player.m_9236_();

        // Find ammo: prefer the given stack, then the player's projectile, any arrow, or a plain arrow.
        ItemStack ammo = preferred != null && !preferred.m_41619_() ? preferred : ItemStack.f_41583_;
        // Ammo order: the preferred stack, then what m_6298_ finds for this bow, then any
        // ArrowItem stack, then a new plain arrow. A result that is not an ArrowItem stops here
        // without firing.
        if (ammo.m_41619_()) ammo = player.m_6298_(bow);
        if (ammo.m_41619_()) ammo = findAnyArrow(player);
        if (ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);

        ItemStack single = ammo.m_41777_();
        single.m_41764_(1);
        if (!(single.m_41720_() instanceof ArrowItem arrowItem)) return;

        // The arrow is built from a single-count copy, while the original stack is the one
        // consumed below.
        AbstractArrow arrow = arrowItem.m_6394_(level, single, player);
        arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 3.0F, 1.0F);
        arrow.m_5602_(player);

        // Bows that override customArrow get the tracking tag.
        if (bow.m_41720_() instanceof BowItem && overridesCustomArrow(bow)) {
            arrow.getPersistentData().m_128379_("toasts_tracking", true);
        }

        // Arrows fired directly cannot be picked up.
        arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        level.m_7967_(arrow);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
                1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + 0.5F);

        // Consume ammo.
        boolean creative = player.m_150110_().f_35937_;
        boolean infinity = EnchantmentHelper.m_44843_(Enchantments.f_44952_, bow) > 0;
        // Consumption shrinks the found stack in place. When the fallback new arrow was used,
        // nothing in the inventory changes.
        if (!creative && !infinity) {
            ammo.m_41774_(1);
            if (ammo.m_41619_()) player.m_150109_().m_36057_(ammo);
        }
    }

    /** True iff the concrete bow class overrides customArrow(); result cached per class. */
    private static boolean overridesCustomArrow(ItemStack bow) {
        // getMethod finds the public customArrow(AbstractArrow) visible on the class. If its
        // declaring class is not BowItem, a subclass overrides it. A class without the method
        // counts as not overriding.
        return CUSTOM_ARROW_OVERRIDE_CACHE.computeIfAbsent(bow.m_41720_().getClass(), cls -> {
            try {
                Method m = cls.getMethod("customArrow", AbstractArrow.class);
                return m.getDeclaringClass() != BowItem.class;
            } catch (NoSuchMethodException e) {
                return false;
            }
        });
    }

    private static ItemStack findModArrow(Player player) {
        ItemStack offhand = player.m_21206_();
        // The off hand is checked first, then the player's main inventory list. The stack itself
        // is returned, not a copy, so callers that shrink it change the inventory.
        if (isModArrow(offhand)) return offhand;
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (isModArrow(s)) return s;
        }
        return ItemStack.f_41583_;
    }

    private static boolean isModArrow(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (!(stack.m_41720_() instanceof ArrowItem)) return false;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Mod arrows are ArrowItems registered under the toasts_bows namespace.
        return key != null && "toasts_bows".equals(key.m_135827_());
    }

    private static ItemStack findAnyArrow(Player player) {
        ItemStack offhand = player.m_21206_();
        // Same search order as findModArrow, but any ArrowItem qualifies.
        if (!offhand.m_41619_() && offhand.m_41720_() instanceof ArrowItem) return offhand;
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (!s.m_41619_() && s.m_41720_() instanceof ArrowItem) return s;
        }
        return ItemStack.f_41583_;
    }

    /** Auto-fire crossbows. */
    private void handleAutoCrossbow(Player player, InteractionHand hand, ItemStack crossbow, boolean holding) {
        // Crossbows only auto-fire while the key is held.
        if (!holding) return;
        // WinchCrossbow handles its own auto-fire.
        if (crossbow.m_41720_() instanceof WinchCrossbowItem) {
            // WinchCrossbowItem runs its own auto-fire, so the generic cycle below is skipped.
            WinchCrossbowItem.tickAutoFire(player, hand, crossbow);
            return;
        }
        // Charged: fire it.
        if (CrossbowItem.m_40932_(crossbow)) {
            // A three-state cycle runs each tick. A charged crossbow is used, which fires it; a
            // crossbow being loaded in this hand is released once loaded long enough; otherwise
            // loading is started. Any throwable stops the item use instead of propagating.
            try {
                if (player instanceof ServerPlayer sp) {
                    sp.f_8941_.m_6261_(sp, sp.m_9236_(), crossbow, hand);
                } else {
                    crossbow.m_41720_().m_7203_(player.m_9236_(), player, hand);
                    player.m_6672_(hand);
                }
            } catch (Throwable t) {
                player.m_5810_();
            }
        } else if (player.m_6117_() && player.m_7655_() == hand) {
            // Loading: release once fully charged.
            int elapsed = crossbow.m_41720_().m_8105_(crossbow) - player.m_21212_();
            // Elapsed load ticks are the total use duration minus the ticks remaining, compared
            // with crossbowChargeDuration.
            if (elapsed >= crossbowChargeDuration(crossbow)) {
                try { player.m_21253_(); } catch (Throwable t) { player.m_5810_(); }
            }
        } else {
            // Start loading.
            try {
                if (player instanceof ServerPlayer sp) {
                    sp.f_8941_.m_6261_(sp, sp.m_9236_(), crossbow, hand);
                } else {
                    crossbow.m_41720_().m_7203_(player.m_9236_(), player, hand);
                }
            } catch (Throwable t) {
                player.m_5810_();
            }
        }
    }

    /** Crossbow charge time via reflected getPullTime()/getChargeDuration(), else the vanilla charge duration. */
    private static int crossbowChargeDuration(ItemStack stack) {
        // Looks for a static getPullTime(ItemStack) on any class, then a static
        // getChargeDuration(ItemStack) not declared by CrossbowItem. The first positive value
        // wins; otherwise CrossbowItem.m_40939_ decides.
        Item item = stack.m_41720_();
        Class<?> cls = item.getClass();
        for (Method pull : PULL_TIME_CACHE.computeIfAbsent(cls,
                c -> findStaticIntMethods(c, new String[]{"getPullTime"}, null))) {
            try {
                int ticks = (int) pull.invoke(null, stack);
                if (ticks > 0) return ticks;
            } catch (ReflectiveOperationException ignored) {}
        }
        for (Method charge : CHARGE_DURATION_CACHE.computeIfAbsent(cls,
                c -> findStaticIntMethods(c, new String[]{"getChargeDuration"}, CrossbowItem.class))) {
            try {
                int ticks = (int) charge.invoke(null, stack);
                if (ticks > 0) return ticks;
            } catch (ReflectiveOperationException ignored) {}
        }
        return CrossbowItem.m_40939_(stack);
    }

    // 4. death event: clean up mark tracking
    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // Runs for every death, including the ritual victims above. It drops the victim's Chrono
        // and Bambow marks and any UmvuthisCoreItem minion record.
        ChronoMarkTracker.remove(event.getEntity().m_20148_());
        BambowMarkTracker.remove(event.getEntity().m_20148_());
        UmvuthisCoreItem.forgetMinion(event.getEntity().m_20148_());
        // Umvuthana follower deaths are reported to UmvuthisTracker.
        if (ModList.get().isLoaded("mowziesmobs")) {
            // Follower deaths are matched by registry path prefix and then confirmed by class
            // through reflection, so this class never references the other mod's types directly.
            ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
            if (typeId != null && typeId.m_135827_().equals("mowziesmobs")
                    && typeId.m_135815_().startsWith("umvuthana_follower")) {
                if (!ensureUmvuthanaReflectionCached()) return;
                try {
                    if (umvuthanaFollowerClass.isInstance(event.getEntity())) {
                        Object minion = event.getEntity();
                        UUID ownerId = (UUID) umvuthanaGetOwnerId.invoke(minion);
                        if (ownerId != null) {
                            Object maskType = umvuthanaGetMaskType.invoke(minion);
                            // The mask type is passed as its enum ordinal. A null owner id reports
                            // nothing, and reflection failures are ignored.
                            int ordinal = ((Enum<?>) maskType).ordinal();
                            UmvuthisTracker.onMinionDeath(ownerId, ordinal);
                        }
                    }
                } catch (Throwable ignored) {}
            }
        }
    }

    /** Cached reflection objects for Umvuthana minion class (resolved once). */
    private static Class<?> umvuthanaFollowerClass;
    private static Method umvuthanaGetOwnerId;
    private static Method umvuthanaGetMaskType;
    private static boolean umvuthanaLookedUp;

    private static boolean ensureUmvuthanaReflectionCached() {
        // The lookup is attempted once. A failed lookup leaves the class null, and every later
        // call returns false without retrying.
        if (umvuthanaLookedUp) return umvuthanaFollowerClass != null;
        umvuthanaLookedUp = true;
        try {
            umvuthanaFollowerClass = Class.forName(
                    "com.bobmowzie.mowziesmobs.server.entity.umvuthana.EntityUmvuthanaFollowerToPlayer");
            umvuthanaGetOwnerId = umvuthanaFollowerClass.getMethod("getOwnerId");
            umvuthanaGetMaskType = umvuthanaFollowerClass.getMethod("getMaskType");
        } catch (Throwable t) {
            umvuthanaFollowerClass = null;
        }
        return umvuthanaFollowerClass != null;
    }

    /**
     * Cleanup on player logout: discard the player's nearby flying whistling
     * arrows (putting the item on cooldown) and clear per-player state.
     */
    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        Level level = player.m_9236_();
        if (level.f_46443_) return;

        // WhistlingArrow: clean up flying arrows on logout
        for (Entity entity : level.m_45976_(WhistlingArrowFlying.class, player.m_20191_().m_82400_(512))) {
            if (entity instanceof WhistlingArrowFlying arrow) {
                Entity owner = arrow.m_19749_();
                if (owner != null && owner.m_20148_().equals(player.m_20148_())) {
                    arrow.m_146870_();
                    player.m_36335_().m_41524_(Moditems.WHISTLING_ARROW.get(), 200);
                }
            }
        }

        // Bosses of Mass Destruction compat cleanup
        if (ModList.get().isLoaded("bosses_of_mass_destruction")) {
            BomdRegistrations.onPlayerLeave(player);
        }

        // Per-player trackers keyed by UUID - release when player leaves so
        // static state doesn't accumulate across logout/login sessions.
        UUID id = player.m_20148_();
        // Releases this player's entries from the UUID-keyed maps. Shocks and Singularity rituals
        // are not removed here; they are pruned once expired.
        UmvuthisTracker.clear(id);
        SoulCoreItem.clearVengeance(player);
        MasterCoreItem.discardMark(player);
        // MasterCore per-player state.
        MasterCoreItem.clearPlayer(id);
        OWN_SHOT_TICKS.remove(id);
        EXTERNAL_SHOTS.remove(id);
        THUNDER_KILL_TIMES.remove(id);
        FROZEN_BY_PLAYER.remove(id);
        ICY_KILL_TIMES.remove(id);
        // IcyCrystal: end the effect for this player.
        if (ModList.get().isLoaded("mowziesmobs")) {
            IcyCrystalEffect.end(player);
        }
        // WinchCrossbow: forget the per-player crank slow.
        WinchCrossbowItem.clearCrankSlow(player);
    }

    /** Applies config-driven attributes on login, sends the mod version and syncs cores. Server side only. */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Client levels are skipped. The version packet goes only to the joining player, and all
        // cores are synced to them.
        ModAttributes.applyConfigToPlayer(event.getEntity());
        // Send the server's mod version to the newly joined player.
        if (event.getEntity() instanceof ServerPlayer sp) {
            String serverVersion = ConfigHashPacket.getModVersion();
            ModMessages.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new ConfigHashPacket(serverVersion));
            CoreItem.syncAll(sp);
        }
    }

    /** Reapplies config-driven attributes after a death respawn; clears the winch slow
     * and resyncs cores for the new player entity. */
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Only re-apply the attributes on death-respawn.
        if (event.isWasDeath()) {
            ModAttributes.applyConfigToPlayer(event.getEntity());
        }
        // WinchCrossbow slow: clear it for the new player entity.
        WinchCrossbowItem.clearCrankSlow(event.getEntity());
        // The clone is a fresh entity - resync the ritual cores.
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Cores are resynced for every clone, whether it came from a death or not.
            CoreItem.syncAll(sp);
        }
    }

    /**
     * Records the shot tick, cancels a duplicate external mod-bow shot, and for
     * bows without their own ammo handling fires from a loaded Toast quiver or
     * Magic quiver instead of the vanilla arrow.
     */
    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent event) {
        // The shot tick is stored before any other check, so onEntityJoinLevel can match the arrow
        // this release spawns on the same tick.
        Player player = event.getEntity();
        // Watchdog: remember this tick's own shot so onEntityJoinLevel can tell
        // loose-event arrows apart from external shots.
        OWN_SHOT_TICKS.put(player.m_20148_(), player.m_9236_().m_46467_());

        ExternalShot external = EXTERNAL_SHOTS.get(player.m_20148_());
        if (external != null) {
            // A recorded external shot with the same bow and a charge strong enough to fire (power
            // at least 0.1) marks this release as a duplicate. The record is consumed and the
            // charge set to -1 to cancel it. A different bow discards the record; the same bow
            // with too weak a charge keeps it.
            if (external.bow() == event.getBow().m_41720_()
                    && BowItem.m_40661_(event.getCharge()) >= 0.1F) {
                EXTERNAL_SHOTS.remove(player.m_20148_());
                event.setCharge(-1);
                return;
            }
            if (external.bow() != event.getBow().m_41720_()) {
                EXTERNAL_SHOTS.remove(player.m_20148_());
            }
        }

        // Bows with their own ammo handling skip the quiver paths.
        Item bowItem = event.getBow().m_41720_();
        // These bows handle ammo in their own release code, so both quiver paths are skipped.
        if (bowItem instanceof ChronoBowItem || bowItem instanceof SingularityBowItem
                || bowItem instanceof DaedalusBowItem || bowItem instanceof BeeshoneyBowItem
                || bowItem instanceof DusklightBowItem || bowItem instanceof FruitBowItem
                || bowItem instanceof WhistlingArrowItem || bowItem instanceof AirRuneBowItem) return;

        // ToastQuiver: consume from the quiver instead of the vanilla arrow
        ItemStack tq = ToastQuiverItem.findLoadedToastQuiver(player);
        // A loaded Toast quiver always replaces the vanilla arrow, on both sides. Only the server
        // spawns the new arrow, and weak draws (power below 0.1) fire nothing.
        if (!tq.m_41619_()) {
            Level level = event.getLevel();
            int charge = event.getCharge();
            event.setCharge(-1); // block vanilla arrow spawn
            if (level.f_46443_) return;
            float power = BowItem.m_40661_(charge);
            if (power < 0.1F) return;
            // With Infinity the next arrow is only peeked; otherwise it is taken from the quiver,
            // creative mode included.
            ItemStack ammo = EnchantmentHelper.m_44843_(Enchantments.f_44952_, event.getBow()) > 0
                    ? ToastQuiverItem.peekNextArrow(tq) : ToastQuiverItem.consumeNextArrow(tq);
            if (ammo.m_41619_()) return;
            if (!(ammo.m_41720_() instanceof ArrowItem arrowItem)) return;

            AbstractArrow arrow = arrowItem.m_6394_(level, ammo, player);
            // Follows a vanilla release: speed is power times 3, Power adds 0.5 per level plus 0.5
            // to base damage (level 3 gives +2.0), Punch sets knockback and Flame sets the arrow
            // alight.
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, event.getBow());
            if (powerLevel > 0) arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5D + 0.5D);
            int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, event.getBow());
            if (punchLevel > 0) arrow.m_36735_(punchLevel);
            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, event.getBow()) > 0) arrow.m_20254_(100);
            boolean isCreative = player.m_150110_().f_35937_;
            boolean hasInfinity = EnchantmentHelper.m_44843_(Enchantments.f_44952_, event.getBow()) > 0;
            arrow.m_5602_(player);
            if (isCreative || hasInfinity) {
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            }
            level.m_7967_(arrow);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
                1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);
            // The bow loses one durability, breaking in the hand the player is using, and the
            // bow's use stat is counted.
            event.getBow().m_41622_(1, player, (p) -> p.m_21190_(player.m_7655_()));
            player.m_36246_(Stats.f_12982_.m_12902_(event.getBow().m_41720_()));
            return;
        }

        // An unloaded ToastQuiver as the projectile: block the shot
        ItemStack tqProj = player.m_6298_(event.getBow());
        // A Toast quiver that is not loaded but is chosen as the projectile blocks the shot
        // instead of being fired.
        if (tqProj.m_41720_() instanceof ToastQuiverItem) {
            event.setCharge(-1);
            return;
        }

        // MagicQuiver
        ItemStack quiver = MagicQuiverItem.findLoadedQuiver(player);
        // With no loaded Magic quiver, an empty quiver chosen as the projectile blocks the shot.
        // Anything else leaves the vanilla release alone.
        if (quiver.m_41619_()) {
            ItemStack proj = player.m_6298_(event.getBow());
            if (MagicQuiverItem.isEmptyQuiver(proj)) {
                // 虚空箭袋 - 阻止射击
                event.setCharge(-1);
            }
            return;
        }
        // Bows that load the magic quiver in their own release code (all but the Bat bow).
        if (bowItem instanceof ConfigurableBowItem && !(bowItem instanceof BatBowItem)) return;

        // From here on, the vanilla arrow is replaced by one the Magic quiver creates, on the
        // server only.
        Level level = event.getLevel();
        ItemStack bow = event.getBow();
        int charge = event.getCharge();
        // Cancel the default arrow; only spawn our quiver arrow.
        event.setCharge(-1);
        if (level.f_46443_) return;
        float power = BowItem.m_40661_(charge);
        if (power < 0.1F) return;

        // Arrow setup follows the Toast quiver path above.
        AbstractArrow arrow = ((MagicQuiverItem)quiver.m_41720_()).createArrow(level, quiver, player);
        arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
        int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, bow);
        if (powerLevel > 0) arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5D + 0.5D);
        int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, bow);
        if (punchLevel > 0) arrow.m_36735_(punchLevel);
        if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, bow) > 0) arrow.m_20254_(100);
        boolean isCreative = player.m_150110_().f_35937_;
        boolean hasInfinity = EnchantmentHelper.m_44843_(Enchantments.f_44952_, bow) > 0;
        arrow.m_5602_(player);
        if (isCreative || hasInfinity) {
            arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
        }
        level.m_7967_(arrow);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
            1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);
        // Unlike the Toast quiver, the Magic quiver is not consumed in creative mode or with
        // Infinity.
        if (!isCreative && !hasInfinity) {
            MagicQuiverItem.consumeQuiver(player, quiver);
        }
        bow.m_41622_(1, player, (p) -> p.m_21190_(player.m_7655_()));
        player.m_36246_(Stats.f_12982_.m_12902_(bow.m_41720_()));
    }

}
