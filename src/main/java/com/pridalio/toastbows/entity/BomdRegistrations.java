package com.pridalio.toastbows.entity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BomdRegistrations {

    /**
     * Entity types are registered under the "toasts_bows" namespace, and this entity's path is
     * "mini_gauntlet".
     */
    private static final DeferredRegister<EntityType<?>> BOMD_ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "toasts_bows");

    /**
     * Null until registerEntities runs, so getMiniGauntletType must not be called before then.
     */
    private static RegistryObject<EntityType<MiniGauntletEntity>> MINI_GAUNTLET;

    // Tracks entity ID per player UUID — set in spawnGauntlet() and cleared in removeGauntlet() / onPlayerLeave()
    private static final Map<UUID, Integer> GAUNTLET_IDS = new ConcurrentHashMap<>();

    /**
     * Call this once with the mod event bus. The entry is added before the register is attached to
     * the bus.
     */
    public static void registerEntities(IEventBus eventBus) {
        MINI_GAUNTLET = BOMD_ENTITIES.register("mini_gauntlet", () ->
                EntityType.Builder.<MiniGauntletEntity>m_20704_(MiniGauntletEntity::new, MobCategory.MISC)
                        .m_20699_(1.0f, 1.0f)
                        .m_20702_(64)
                        .m_20717_(1)
                        .m_20712_("mini_gauntlet"));

        BOMD_ENTITIES.register(eventBus);
    }

    public static EntityType<MiniGauntletEntity> getMiniGauntletType() {
        return MINI_GAUNTLET.get();
    }

    /**
     * Returns true if the player has a live gauntlet entity.
     */
    public static boolean hasIdleGauntlet(Player player) {
        Integer id = GAUNTLET_IDS.get(player.m_20148_());
        if (id == null) return false;
        // Stored values are plain entity IDs, looked up in the player's current level. The cast
        // means this must only run server-side.
        Entity e = ((ServerLevel) player.m_9236_()).m_6815_(id);
        // A stale ID whose entity is gone or dead gives false.
        return e instanceof MiniGauntletEntity mge && mge.m_6084_();
    }

    /**
     * Updates the charging state of the player's live gauntlet.
     */
    public static void handleGauntletTick(Player player, boolean isDrawing) {
        Integer id = GAUNTLET_IDS.get(player.m_20148_());
        if (id == null) return;
        Entity e = ((ServerLevel) player.m_9236_()).m_6815_(id);
        if (e instanceof MiniGauntletEntity mge && mge.m_6084_()) {
            mge.setCharging(isDrawing);
        }
    }

    /**
     * Spawns a MiniGauntletEntity for the given player.
     * Only spawns if the player doesn't already have a live gauntlet entity.
     */
    public static void spawnGauntlet(Player player) {
        // A stale or dead entry falls through, and the new gauntlet's ID then overwrites it.
        Integer id = GAUNTLET_IDS.get(player.m_20148_());
        if (id != null) {
            Entity existing = ((ServerLevel) player.m_9236_()).m_6815_(id);
            if (existing instanceof MiniGauntletEntity && existing.m_6084_()) return;
        }
        MiniGauntletEntity gauntlet = new MiniGauntletEntity(player.m_9236_(), player);
        player.m_9236_().m_7967_(gauntlet);
        GAUNTLET_IDS.put(player.m_20148_(), gauntlet.m_19879_());
    }

    /**
     * Removes the gauntlet entity for this player if it is in state 0 or 3.
     * Does NOT remove states 1 or 2.
     */
    public static void removeGauntlet(Player player) {
        Integer id = GAUNTLET_IDS.get(player.m_20148_());
        if (id != null) {
            Entity existing = ((ServerLevel) player.m_9236_()).m_6815_(id);
            if (existing instanceof MiniGauntletEntity mge && mge.m_6084_()) {
                byte state = mge.getGauntletState();
                if (state == MiniGauntletEntity.STATE_IDLE || state == MiniGauntletEntity.STATE_CHARGING) {
                    GAUNTLET_IDS.remove(player.m_20148_());
                    existing.m_146870_();
                }
                // For states 1/2, leave the entity and its tracking entry in place
            } else {
                // The entity is gone or dead, so the stale entry is dropped and the next spawn is
                // not blocked.
                GAUNTLET_IDS.remove(player.m_20148_());
            }
        }
    }

    /**
     * Called when a player leaves the world — discards their gauntlet immediately.
     */
    public static void onPlayerLeave(Player player) {
        // The entry is removed first, so it is cleared even when the level is not a ServerLevel.
        Integer id = GAUNTLET_IDS.remove(player.m_20148_());
        if (id == null) return;
        if (player.m_9236_() instanceof ServerLevel sl) {
            Entity e = sl.m_6815_(id);
            if (e instanceof MiniGauntletEntity mge && mge.m_6084_()) mge.m_146870_();
        }
    }

    /**
     * Triggers a gauntlet charge for the given player toward the target position.
     *
     * targetEntityId: the entity ID of the target, passed through to startCharge.
     *
     * If the player has no live gauntlet in state 0 or 3, a fresh one is spawned
     * and immediately started so the charge always plays.
     */
    public static void triggerGauntletCharge(Player player, Vec3 target, float power, boolean fullCharge, int targetEntityId) {
        Integer id = GAUNTLET_IDS.get(player.m_20148_());
        if (id != null) {
            Entity e = ((ServerLevel) player.m_9236_()).m_6815_(id);
            if (e instanceof MiniGauntletEntity mge && mge.m_6084_()) {
                byte state = mge.getGauntletState();
                if (state == MiniGauntletEntity.STATE_IDLE || state == MiniGauntletEntity.STATE_CHARGING) {
                    mge.startCharge(target, power, fullCharge, targetEntityId);
                    return;
                }
            }
        }
        // No usable gauntlet — spawn a fresh one beside the player and fire it immediately
        MiniGauntletEntity gauntlet = new MiniGauntletEntity(player.m_9236_(), player);
        // The spawn point sits 0.8 blocks to one side of the body and 1.5 up. At yaw 0, right is
        // (-1,0,0), giving an offset of (-0.8,1.5,0). At yaw 90, right is (0,0,-1), giving
        // (0,1.5,-0.8).
        float bodyYaw = player.f_20883_;
        double rad = Math.toRadians(bodyYaw);
        Vec3 right = new Vec3(-Math.cos(rad), 0, -Math.sin(rad));
        Vec3 spawnPos = player.m_20182_().m_82549_(right.m_82490_(0.8)).m_82520_(0, 1.5, 0);
        gauntlet.m_146884_(spawnPos);
        // The charge starts before the entity is added, so it enters the level already charging.
        // This gauntlet's ID is not put into GAUNTLET_IDS.
        gauntlet.startCharge(target, power, fullCharge, targetEntityId);
        gauntlet.setChargeStartPos(spawnPos);
        player.m_9236_().m_7967_(gauntlet);
    }
}
