// Stand-in for net.minecraft.server.MinecraftServer: one overworld, its players, the tick loop (GAME.md order), advancements and loot tables.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<String, PlayerAdvancements> playerAdvancements = new HashMap<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final LootDataManager lootData = new LootDataManager();
    private final RecipeManager recipeManager = new RecipeManager();
    private int tickCount;
    private boolean stopped;

    /** Host: a server with one overworld (load the mod first: ModLoader.load). */
    public MinecraftServer() {
        this.overworld = new ServerLevel(this);
    }

    /** overworld */
    public final ServerLevel m_129783_() { return overworld; }
    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); }
    /** getAdvancements */
    public ServerAdvancementManager m_129889_() { return advancements; }
    /** getRecipeManager */
    public RecipeManager m_129894_() { return recipeManager; }
    /** getTickCount */
    public int m_129921_() { return tickCount; }
    /** getLootData */
    public LootDataManager m_278653_() { return lootData; }

    /** Host: the players online, in join order. */
    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }
    /** Host: a loot table (loaded, with LootTableLoadEvent, on first request). */
    public LootTable getLootTable(ResourceLocation id) { return lootData.getLootTable(id); }

    /** Host: a player's advancement progress, kept by name (vanilla keeps it by profile) across respawns and logins. */
    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return playerAdvancements.computeIfAbsent(player.getPlayerName(), n -> new PlayerAdvancements());
    }

    /** Host: a player joins — spawned at 0, 64, 0 in the overworld (EntityJoinLevelEvent), then PlayerLoggedInEvent. */
    public ServerPlayer addPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        player.m_6034_(0.0D, 64.0D, 0.0D);
        players.add(player);
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Host: a player leaves — PlayerLoggedOutEvent, then the open menu closes and the player leaves the level. */
    public void removePlayer(ServerPlayer player) {
        if (!players.contains(player)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_6915_();
        player.m_146870_();
        player.m_284548_().removePlayer(player);
        players.remove(player);
    }

    /**
     * Host (vanilla PlayerList.respawn after death): a new player entity with the same name and UUID replaces the old
     * one at 0, 64, 0; it keeps the "PlayerPersisted" part of the persistent data and the game mode (Forge/vanilla
     * restoreFrom), PlayerEvent.Clone (wasDeath) is posted, then it joins the level.
     */
    public ServerPlayer respawn(ServerPlayer old) {
        players.remove(old);
        old.m_284548_().removePlayer(old);
        if (!old.m_213877_()) old.m_146870_();
        ServerPlayer player = new ServerPlayer(this, overworld, old.getPlayerName());
        player.m_20084_(old.m_20148_());
        CompoundTag oldData = old.getPersistentData();
        if (oldData.m_128441_("PlayerPersisted")) player.getPersistentData().m_128365_("PlayerPersisted", oldData.m_128469_("PlayerPersisted"));
        player.setGameMode(old.f_8941_.m_9290_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        player.m_6034_(0.0D, 64.0D, 0.0D);
        overworld.m_7967_(player);
        players.add(player);
        return player;
    }

    /**
     * Host: one server tick — ServerTickEvent START, tick count +1, each level's tick, then each player's tick
     * (old position, tickCount+1, PlayerTickEvent START, m_8119_, PlayerTickEvent END), then ServerTickEvent END.
     */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        ++tickCount;
        for (ServerLevel level : m_129785_()) level.tick();
        for (ServerPlayer player : List.copyOf(players)) {
            if (player.m_213877_()) continue;
            player.setOldPosAndRot();
            ++player.f_19797_;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Host: stops the server — every player logs out, then ServerStoppedEvent. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        for (ServerPlayer player : List.copyOf(players)) removePlayer(player);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
