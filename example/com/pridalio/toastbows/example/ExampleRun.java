/*
 * Runs the mod headless with seven other mod ids marked as loaded, builds a floor, and has a
 * player shoot a zombie 10 blocks away with the Chrono bow. It prints the zombie's health after
 * the hit, again after the mark settles, and then the entity types still near it. The world only
 * advances through tickServer, so the loop counts are the draw time and the waits for the hit and
 * for the mark.
 */
package com.pridalio.toastbows.example;

import com.pridalio.toastbows.ChronoMarkTracker;
import com.pridalio.toastbows.item.Moditems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.Map;

/** Starts the mod through the stand-in and shoots a zombie with the Chrono bow (README). */
public final class ExampleRun {
    public static void main(String[] args) {
        ModLoader.load(Dist.DEDICATED_SERVER, Map.of(), "create", "bosses_of_mass_destruction", "aether",
                "twilightforest", "legendary_monsters", "mowziesmobs", "curios");
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.m_129783_();
        // Floor of 5 by 17 blocks at y=63 (x -2..2, z -2..14), so the player at z 0.5 and the
        // zombie at z 10.5 both stand on it at y=64.
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 14; z++) level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());

        ServerPlayer player = server.addPlayer("Steve");
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_7678_(0.5, 64, 10.5, 180, 0);
        zombie.m_21557_(true);
        level.m_7967_(zombie);
        System.out.printf("Zombie at 10 blocks, health %.1f%n", zombie.m_21223_());

        ItemStack bow = new ItemStack(Moditems.CHRONO.get());
        player.m_21008_(InteractionHand.MAIN_HAND, bow);
        player.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 8));
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        bow.m_41682_(level, player, InteractionHand.MAIN_HAND);
        // Twenty ticks pass between starting use of the bow and releasing it.
        for (int i = 0; i < 20; i++) server.tickServer();
        player.releaseUsingItem();
        System.out.println("Released the Chrono bow after 20 ticks of drawing");

        // At most 40 ticks, stopping on the first tick the zombie is marked, so beforeMark is the
        // health right after the hit.
        for (int i = 0; i < 40 && !ChronoMarkTracker.isMarked(zombie.m_20148_()); i++) server.tickServer();
        System.out.printf("Arrow hit: zombie health %.1f, marked by Chrono: %b%n", zombie.m_21223_(), ChronoMarkTracker.isMarked(zombie.m_20148_()));
        float beforeMark = zombie.m_21223_();
        // Up to 110 ticks, ending early once m_6084_ turns false, so the drop printed next counts
        // everything dealt after beforeMark was read.
        for (int i = 0; i < 110 && zombie.m_6084_(); i++) server.tickServer();
        System.out.printf("Mark settled after 100 ticks: zombie health %.1f (%.1f stored damage dealt again x1.2), marked: %b, alive: %b%n",
                zombie.m_21223_(), beforeMark - zombie.m_21223_(), ChronoMarkTracker.isMarked(zombie.m_20148_()), zombie.m_6084_());
        for (Entity e : level.m_6443_(Entity.class, zombie.m_20191_().m_82400_(16), e -> !(e instanceof ServerPlayer)))
            System.out.println("In the level: " + ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()));
        server.stop();
    }
}
