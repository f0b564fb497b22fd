// Stand-in for net.minecraft.server.level.ServerLevel: the server's level; its tick advances time and ticks the entities (players tick from the server).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final Map<String, Integer> particles = new LinkedHashMap<>();

    /** Host: the server's overworld. */
    public ServerLevel(MinecraftServer server) {
        super(ServerRegistries.access());
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }


    /** players() */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** getEntity(UUID) */
    public Entity m_8791_(UUID uuid) {
        for (Entity e : entities) if (!e.m_213877_() && e.m_20148_().equals(uuid)) return e;
        return null;
    }

    /** Host: a player leaves the level at once (logout, respawn). */
    public void removePlayer(ServerPlayer player) {
        entities.remove(player);
    }

    /**
     * Host: one level tick — game time and day time +1, then each entity present before the tick and not removed
     * (players excepted: the server ticks them) gets tickEntity; removed entities are dropped at the end.
     */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_() || e instanceof Player) continue;
            tickEntity(e);
        }
        entities.removeIf(Entity::m_213877_);
    }

    /** Vanilla tickNonPassenger: setOldPosAndRot, ++tickCount, tick(). */
    public static void tickEntity(Entity e) {
        e.setOldPosAndRot();
        ++e.f_19797_;
        e.m_8119_();
    }

    /**
     * sendParticles: recorded by particle type (see particleCount); returns how many players are within 32 blocks
     * (the ones vanilla would send the particles to).
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.merge(particle == null ? "null" : particle.typeId(), Math.max(count, 1), Integer::sum);
        int sent = 0;
        for (ServerPlayer p : m_6907_()) {
            if (p.m_20275_(x, y, z) < 32.0D * 32.0D) sent++;
        }
        return sent;
    }

    /** Host: how many particles of a type (registry id, e.g. "minecraft:crit") the server sent. */
    public int particleCount(String typeId) { return particles.getOrDefault(typeId, 0); }
}
