package com.pridalio.toastbows;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

import java.util.Map;

/** What the tests share: the mod loaded as the game loads it, a server, a stone floor, a player and targets. */
final class TestGame {
    static final String[] PARTNERS = { "create", "bosses_of_mass_destruction", "aether", "twilightforest",
            "legendary_monsters", "mowziesmobs", "curios", "toastsweapons" };

    static MinecraftServer server;
    static ServerLevel level;

    private TestGame() {}

    /** Loads the mod with every partner mod present (once per test class: each runs in its own JVM) and starts a server. */
    static MinecraftServer start(Map<String, ?> config) {
        ModLoader.load(Dist.DEDICATED_SERVER, config, PARTNERS);
        server = new MinecraftServer();
        level = server.m_129783_();
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 24; z++) level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
        return server;
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) server.tickServer();
    }

    /** A player standing at 0.5 64 0.5 looking along +z, with 64 arrows. */
    static ServerPlayer player() {
        ServerPlayer p = server.addPlayer("Steve");
        p.m_7678_(0.5, 64, 0.5, 0, 0);
        p.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 64));
        return p;
    }

    /** A zombie without AI standing {@code z} blocks in front of the player. */
    static Zombie zombie(double z) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_7678_(0.5, 64, 0.5 + z, 180, 0);
        zombie.m_21557_(true);
        level.m_7967_(zombie);
        return zombie;
    }

    /** Puts the weapon in the main hand, uses it, holds it for {@code drawTicks} server ticks and releases it. */
    static ItemStack shoot(ServerPlayer p, ItemStack weapon, int drawTicks) {
        p.m_21008_(InteractionHand.MAIN_HAND, weapon);
        weapon.m_41682_(level, p, InteractionHand.MAIN_HAND);
        ticks(drawTicks);
        p.releaseUsingItem();
        return weapon;
    }
}
