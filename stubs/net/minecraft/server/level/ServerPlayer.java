// Stand-in for net.minecraft.server.level.ServerPlayer: a player on the server — its game mode, advancements and open menu.
package net.minecraft.server.level;

import java.util.OptionalInt;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** gameMode */
    public final ServerPlayerGameMode f_8941_;
    private int containerCounter;

    /** Host: a player named name in the level (MinecraftServer.addPlayer makes them). */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** getAdvancements: this player's progress, kept by the server across respawns */
    public PlayerAdvancements m_8960_() { return f_8924_.getPlayerAdvancements(this); }

    /** Host (vanilla setGameMode): survival, creative, adventure or spectator. */
    public boolean setGameMode(GameType type) { return f_8941_.changeGameModeForPlayer(type); }

    /** isSpectator */
    @Override
    public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }

    /** isCreative */
    @Override
    public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }

    /**
     * openMenu: closes an open menu, then the provider makes the new one with the next container id (1..100, as vanilla
     * counts) and it becomes containerMenu; returns the id, empty if no menu was made.
     */
    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != null) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        return OptionalInt.of(containerCounter);
    }

    /** tick: as vanilla's player tick, a menu that is no longer stillValid for this player is closed. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != null && !f_36096_.m_6875_(this)) m_6915_();
    }

    /** closeContainer: the open menu's removed(player) runs and no menu stays open. */
    @Override
    public void m_6915_() {
        AbstractContainerMenu open = f_36096_;
        // With no menu open this leaves null; vanilla sets containerMenu back to the inventory
        // menu, so it is never null.
        f_36096_ = null;
        if (open != null) open.m_6877_(this);
    }
}
