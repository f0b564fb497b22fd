/*
 * Arrows that hit an entity exposing a getParts method (found on the hit entity, on its getParent
 * result, or on a nearby entity whose parts include it) schedule follow-up arrows at the other
 * parts. handleHit records the UUIDs of parts already hit in a ListTag on the arrow and queues one
 * Pending entry per remaining part, spaced interval ticks apart. tickTracking, given the server
 * each tick, spawns due entries and re-aims each live tracking arrow toward its part by UUID. All
 * state is static and shared: the pending queue, the tracking map and two per-class reflection
 * caches.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Arrows hitting a multi-part entity (one exposing its sub-parts via a {@code getParts}
 * method) queue tracking arrows at the other parts. Tracking arrows spawn after a delay
 * (interval scaled by Master Core acceleration) and are steered per tick by UUID.
 */
public final class WormKillerHandler {

    /**
     * Keyed by tracking-arrow UUID; an entry leaves when its part is gone, the arrow can no longer
     * be found, or LIFETIME_TICKS have passed since spawn.
     */
    private static final ConcurrentHashMap<UUID, TargetData> TRACKING = new ConcurrentHashMap<>();
    /**
     * The list's own iterator is not synchronized, so tickTracking holds the list's lock while it
     * walks and removes entries.
     */
    private static final List<Pending> PENDING = Collections.synchronizedList(new ArrayList<>());
    private static final int LIFETIME_TICKS = 60;

    /**
     * Lookups that fail are stored as Optional.empty so a class without the method is not searched
     * again on every hit.
     */
    private static final ConcurrentHashMap<Class<?>, Optional<Method>> GET_PARTS_CACHE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class<?>, Optional<Method>> GET_PARENT_CACHE = new ConcurrentHashMap<>();

    private WormKillerHandler() {
    }

    /**
     * On a multi-part target hit, queue delayed tracking arrows at each part not yet hit.
     */
    public static void handleHit(AbstractArrow arrow, Entity hitTarget) {
        Level level = arrow.m_9236_();
        // Scheduling and tracking run only on the server level.
        if (level.f_46443_) {
            return;
        }

        Entity shooter = arrow.m_19749_();
        if (!(shooter instanceof LivingEntity living)) {
            return;
        }

        if (hitTarget == null) {
            return;
        }

        Entity[] parts = getMultiParts(level, hitTarget);
        // Fewer than two parts leaves no other part to chase.
        if (parts == null || parts.length < 2) {
            return;
        }

        // Type 8 selects string entries; a tracking arrow already carries a copy of its parent's
        // list here, so chained hits skip every part hit earlier in the chain.
        ListTag hitList = arrow.getPersistentData().m_128437_("toasts_wormkiller_hit", 8);
        // The hit part is added first so the loop below never queues an arrow back at it.
        hitList.add(StringTag.m_129297_(hitTarget.m_20148_().toString())); // the part just hit is hit already: follow-ups go to the others
        int queued = 0;
        // This caps the arrows queued per hit; zero or a negative value queues none.
        int maxTrack = Config.WORMKILLER_MAX_TRACK.get();

        int interval = Config.WORMKILLER_INTERVAL.get();
        if (living instanceof Player intervalOwner) {
            interval = MasterCoreItem.accelerateInterval(intervalOwner, interval);
        }

        // Fire ticks count from here: with interval 5, the first three queued parts fire at
        // baseTick+5, +10 and +15.
        long baseTick = level.m_7654_().m_129921_();

        for (Entity part : parts) {
            if (queued >= maxTrack) {
                break;
            }
            if (part == null) {
                continue;
            }
            String key = part.m_20148_().toString();
            // Skips parts already hit, which also drops duplicate parts in the returned array.
            if (contains(hitList, key)) {
                continue;
            }

            hitList.add(StringTag.m_129297_(key));
            queued++;

            // Damage is the arrow's current base damage times the decay, e.g. 6.0 × 0.5 = 3.0;
            // follow-ups of follow-ups decay again from that lower value.
            PENDING.add(new Pending(
                baseTick + (long) queued * interval,
                living,
                part,
                arrow.getPersistentData().m_128461_("toasts_naga_ammo"),
                hitList, // shared: by the time a follow-up spawns (and copies it) every queued part is in it
                arrow.m_36789_() * Config.WORMKILLER_DAMAGE_DECAY.get().floatValue()
            ));
        }

        // The list is stored back because the read above does not have to return a list already
        // attached to the arrow's data.
        arrow.getPersistentData().m_128365_("toasts_wormkiller_hit", hitList);
    }

    /**
     * Spawn delayed tracking arrows when due; steer live arrows toward their part until it dies or they expire.
     */
    public static void tickTracking(MinecraftServer server) {
        // Same server tick clock that handleHit used for fire ticks and spawnTrackingArrow used
        // for spawn ticks.
        long currentTick = server.m_129921_();

        synchronized (PENDING) {
            Iterator<Pending> it = PENDING.iterator();
            while (it.hasNext()) {
                Pending p = it.next();
                // Entries not yet due stay in the queue for a later tick.
                if (currentTick < p.fireTick()) {
                    continue;
                }
                Entity partEnt = p.part();
                // A due entry whose part is gone is dropped without spawning an arrow.
                if (partEnt == null || partEnt.m_213877_() || !partEnt.m_6084_()) {
                    it.remove();
                    continue;
                }
                spawnTrackingArrow(p.shooter(), partEnt, p.ammoId(), p.hitList(), p.damage());
                it.remove();
            }
        }

        Iterator<Map.Entry<UUID, TargetData>> it = TRACKING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, TargetData> entry = it.next();
            UUID arrowUuid = entry.getKey();
            TargetData data = entry.getValue();

            Entity partEnt = data.part();
            if (partEnt == null || partEnt.m_213877_() || !partEnt.m_6084_()) {
                // With its target gone the arrow is removed from the level as well as from
                // tracking.
                discardArrow(data.level(), arrowUuid);
                it.remove();
                continue;
            }

            Entity arrowEnt = data.level().m_8791_(arrowUuid);
            // An arrow that can no longer be found in its level is only untracked.
            if (!(arrowEnt instanceof AbstractArrow arrow) || arrow.m_213877_()) {
                it.remove();
                continue;
            }

            // Expired arrows are removed even if still in flight.
            if (currentTick - data.spawnTick() >= LIFETIME_TICKS) {
                arrow.m_146870_();
                it.remove();
                continue;
            }

            if (partEnt instanceof LivingEntity le) {
                le.f_19802_ = 0;
            }

            // Steering keeps the arrow's current speed but points it at the centre of the part's
            // bounding box; arrows slower than 1.0 are pushed back up to the 2.5 launch speed.
            Vec3 targetPos = partEnt.m_20191_().m_82399_();
            Vec3 toTarget = targetPos.m_82546_(arrow.m_20182_()).m_82541_();
            double speed = arrow.m_20184_().m_82553_();
            if (speed < 1.0) {
                speed = 2.5;
            }
            arrow.m_20256_(toTarget.m_82490_(speed));
        }
    }

    private static void discardArrow(ServerLevel level, UUID arrowUuid) {
        Entity e = level.m_8791_(arrowUuid);
        if (e != null) {
            e.m_146870_();
        }
    }

    // ---- Multi-part reflection ----

    private static Entity[] getMultiParts(Level level, Entity hitTarget) {
        // Three strategies in order; the first that yields at least two parts wins.
        Entity[] self = invokeGetParts(hitTarget);
        if (self != null && self.length >= 2) {
            return self;
        }

        Entity parent = invokeGetParent(hitTarget);
        if (parent != null) {
            Entity[] parentParts = invokeGetParts(parent);
            if (parentParts != null && parentParts.length >= 2) {
                return parentParts;
            }
        }

        // Fall back to a nearby entity whose parts include the hit target.
        AABB search = hitTarget.m_20191_().m_82400_(16.0);
        // Last resort: scans entities inside the hit target's box grown by 16 in every direction
        // for one whose parts list contains the exact hit entity.
        for (Entity e : level.m_45933_(hitTarget, search)) {
            if (e == hitTarget) {
                continue;
            }
            Entity[] parts = invokeGetParts(e);
            if (parts == null || parts.length < 2) {
                continue;
            }
            for (Entity p : parts) {
                if (p == hitTarget) {
                    return parts;
                }
            }
        }

        return null;
    }

    private static Entity[] invokeGetParts(Object obj) {
        // Uses the public getParts method of the runtime class, inherited ones included.
        Method m = GET_PARTS_CACHE.computeIfAbsent(obj.getClass(), c -> {
            try {
                return Optional.of(c.getMethod("getParts"));
            } catch (Exception e) {
                return Optional.empty();
            }
        }).orElse(null);
        if (m == null) {
            return null;
        }
        try {
            Object result = m.invoke(obj);
            if (result == null) {
                return null;
            }
            List<Entity> list = new ArrayList<>();
            // Accepts either an array or an Iterable; non-entity elements are skipped, and an
            // empty result or any invocation error yields null so callers treat it as no parts.
            if (result.getClass().isArray()) {
                int len = Array.getLength(result);
                for (int i = 0; i < len; i++) {
                    Object o = Array.get(result, i);
                    if (o instanceof Entity e) {
                        list.add(e);
                    }
                }
            } else if (result instanceof Iterable<?> iter) {
                for (Object o : iter) {
                    if (o instanceof Entity e) {
                        list.add(e);
                    }
                }
            }
            if (list.isEmpty()) {
                return null;
            }
            return list.toArray(new Entity[0]);
        } catch (Exception e) {
            return null;
        }
    }

    private static Entity invokeGetParent(Entity part) {
        Method m = GET_PARENT_CACHE.computeIfAbsent(part.getClass(), c -> {
            try {
                return Optional.of(c.getMethod("getParent"));
            } catch (Exception e) {
                return Optional.empty();
            }
        }).orElse(null);
        if (m == null) {
            return null;
        }
        try {
            Object result = m.invoke(part);
            // A getParent result that is not an entity counts as no parent.
            return result instanceof Entity e ? e : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static void spawnTrackingArrow(LivingEntity shooter, Entity targetPart, String ammoId, ListTag hitList, double damage) {
        Level level = shooter.m_9236_();
        // The ammo id comes from the original arrow's data; an empty or unresolvable id leaves the
        // stack empty and a fixed fallback item is used instead.
        ItemStack ammoStack = ItemStack.f_41583_;
        if (ammoId != null && !ammoId.isEmpty()) {
            Item ammoItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(ammoId));
            if (ammoItem != null && ammoItem != Items.f_41852_) {
                ammoStack = new ItemStack(ammoItem);
            }
        }
        if (ammoStack.m_41619_()) {
            ammoStack = new ItemStack(Items.f_42412_);
        }

        // An arrow item builds its own projectile type; any other item falls back to a plain
        // Arrow.
        AbstractArrow bounced = ammoStack.m_41720_() instanceof ArrowItem ai
            ? ai.m_6394_(level, ammoStack, shooter)
            : new Arrow(level, shooter);
        // Launches from the shooter's position at half eye height plus 0.75 above the feet, not
        // from the struck part.
        bounced.m_6034_(shooter.m_20185_(), shooter.m_20186_() + shooter.m_20192_() * 0.5 + 0.75, shooter.m_20189_());
        bounced.m_5602_(shooter);
        Vec3 toTarget = targetPart.m_20191_().m_82399_().m_82546_(bounced.m_20182_()).m_82541_();
        bounced.m_20256_(toTarget.m_82490_(2.5));
        bounced.m_36781_(damage);
        // Follow-up arrows can be picked up only in creative mode, so they yield no extra ammo.
        bounced.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
        // Stores a copy, so hits by this arrow extend its own list without changing the list
        // shared by sibling entries still pending.
        bounced.getPersistentData().m_128365_("toasts_wormkiller_hit", hitList.m_6426_());
        bounced.getPersistentData().m_128359_("toasts_wormkiller_target", targetPart.m_20148_().toString());
        level.m_7967_(bounced);

        if (level instanceof ServerLevel serverLevel) {
            // Only arrows spawned in a server level are steered, since tickTracking looks them up
            // through that level.
            TRACKING.put(bounced.m_20148_(), new TargetData(targetPart, serverLevel.m_7654_().m_129921_(), serverLevel));
        }
    }

    /**
     * Linear scan over the string entries; non-string tags never match.
     */
    private static boolean contains(ListTag list, String key) {
        for (Tag t : list) {
            if (t instanceof StringTag s && s.m_7916_().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Spawn tick and level let tickTracking expire the arrow and look it up by UUID.
     */
    private record TargetData(Entity part, long spawnTick, ServerLevel level) {
    }

    /**
     * fireTick is the server tick at or after which the arrow spawns; hitList is the same instance
     * shared by every entry queued from one hit.
     */
    private record Pending(long fireTick, LivingEntity shooter, Entity part, String ammoId, ListTag hitList, double damage) {
    }
}
