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
    /**
     * Mod ids loaded as present, so the mod's code for each partner runs in every test.
     */
    static final String[] PARTNERS = { "create", "bosses_of_mass_destruction", "aether", "twilightforest",
            "legendary_monsters", "mowziesmobs", "curios", "toastsweapons" };

    static MinecraftServer server;
    static ServerLevel level;

    private TestGame() {}

    /** Loads the mod with every partner mod present (once per test class: each runs in its own JVM) and starts a server. */
    static MinecraftServer start(Map<String, ?> config) {
        return start(Dist.DEDICATED_SERVER, config);
    }

    /** start() as a client run (Dist.CLIENT: the client's subscribers load too), for tests that press the client's keys. */
    static MinecraftServer startClient(Map<String, ?> config) {
        return start(Dist.CLIENT, config);
    }

    private static MinecraftServer start(Dist dist, Map<String, ?> config) {
        ModLoader.load(dist, config, PARTNERS);
        return newWorld();
    }

    /** A new server with its stone floor, as a world opened after another in the same game (its tick count starts at 0). */
    static MinecraftServer newWorld() {
        server = new MinecraftServer();
        level = server.m_129783_();
        // Stone at y 63 from x -8 to 8 and z -8 to 24, so mobs stand at y 64. A target past z 24
        // has no floor.
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 24; z++) level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
        return server;
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) server.tickServer();
    }

    /** A player standing at 0.5 64 0.5 looking along +z, with 64 arrows outside the hotbar (slot 9). */
    static ServerPlayer player() {
        return player("Steve");
    }

    /** A zombie without AI standing {@code z} blocks in front of the player. */
    static Zombie zombie(double z) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        // 0.5 + z puts it z blocks ahead of the player at z 0.5. Yaw 180 faces back toward the
        // player.
        zombie.m_7678_(0.5, 64, 0.5 + z, 180, 0);
        zombie.m_21557_(true);
        level.m_7967_(zombie);
        return zombie;
    }

    /** A zombie without AI at x 64 z (absolute, unlike zombie(z)) facing the player, with {@code health} health and max health. */
    static Zombie zombie(double x, double z, double health) {
        // zombie(z - 0.5) only spawns it; the absolute position is set next.
        Zombie zombie = zombie(z - 0.5);
        zombie.m_6034_(x, 64, z);
        // Max health goes before health, since health is clamped to max health: 50 health under
        // the default max of 20 would leave 20.
        zombie.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(health);
        zombie.m_21153_((float) health);
        return zombie;
    }

    /** Puts the weapon in the main hand, uses it, holds it for {@code drawTicks} server ticks and releases it. */
    static ItemStack shoot(ServerPlayer p, ItemStack weapon, int drawTicks) {
        p.m_21008_(InteractionHand.MAIN_HAND, weapon);
        weapon.m_41682_(level, p, InteractionHand.MAIN_HAND);
        ticks(drawTicks);
        p.releaseUsingItem();
        // Returned so a call can be nested to draw the same weapon again.
        return weapon;
    }

    /** The newest arrow in the level owned by {@code owner}, or null. */
    static net.minecraft.world.entity.projectile.AbstractArrow arrowOf(net.minecraft.world.entity.Entity owner) {
        // Searches 64 blocks round the owner. The highest runtime id is the newest arrow, and
        // removed arrows are skipped.
        return level.m_6443_(net.minecraft.world.entity.projectile.AbstractArrow.class, owner.m_20191_().m_82400_(64),
                a -> a.m_19749_() == owner && !a.m_213877_()).stream()
                .max(java.util.Comparator.comparingInt(net.minecraft.world.entity.Entity::m_19879_)).orElse(null);
    }

    /** Ticks until the arrow is gone (at most 40 ticks); returns vanilla's hit damage ceil(speed × base damage) of its last tick. */
    static int flyToHit(net.minecraft.world.entity.projectile.AbstractArrow arrow) {
        int damage = 0;
        // Capped at 40 ticks so an arrow that never goes away cannot hang the test.
        for (int i = 0; i < 40 && !arrow.m_213877_(); i++) {
            // Read before each tick, so the value kept is from the tick the arrow vanished in. For
            // example, speed 3.0 with base damage 2.0 gives 6.
            damage = (int) Math.ceil((double) (float) arrow.m_20184_().m_82553_() * arrow.m_36789_());
            ticks(1);
        }
        return damage;
    }

    /** Vanilla's armor rule: what {@code amount} leaves after the target's ARMOR and ARMOR_TOUGHNESS. */
    static float afterArmor(net.minecraft.world.entity.LivingEntity target, float amount) {
        return net.minecraft.world.damagesource.CombatRules.m_19272_(amount, target.m_21230_(),
                (float) target.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22285_));
    }

    private static final java.util.Map<net.minecraft.world.entity.LivingEntity, java.util.List<Float>> HURTS = new java.util.HashMap<>();

    /** The amounts {@code e} is hurt by as LivingHurtEvent leaves them (after the mod's handlers, before armor), from the first call on. */
    static java.util.List<Float> hurts(net.minecraft.world.entity.LivingEntity e) {
        // The listener is added only once: after the first call the map is never empty, since
        // computeIfAbsent adds an entry and nothing clears the map. Only entities passed here are
        // recorded, and only from that call on.
        if (HURTS.isEmpty()) net.minecraftforge.common.MinecraftForge.EVENT_BUS.addListener(net.minecraftforge.eventbus.api.EventPriority.LOWEST,
                false, net.minecraftforge.event.entity.living.LivingHurtEvent.class,
                ev -> { java.util.List<Float> l = HURTS.get(ev.getEntity()); if (l != null) l.add(ev.getAmount()); });
        return HURTS.computeIfAbsent(e, k -> new java.util.ArrayList<>());
    }

    /** The client playing {@code p} (a fresh client for a new player) presses or releases the use key; one client tick. */
    static void useKey(ServerPlayer p, boolean down) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        // A new player gets a new client. The old client is ticked once with no player, then
        // replaced.
        if (net.minecraftforge.network.simple.SimpleChannel.clientPlayer != p) {
            mc.f_91074_ = null;
            mc.tick();
            net.minecraftforge.network.simple.SimpleChannel.clientPlayer = p;
            mc.f_91074_ = new net.minecraft.client.player.LocalPlayer(level, p.getPlayerName());
        }
        // The key's new state is acted on in the tick below.
        mc.f_91066_.f_92095_.m_7249_(down);
        mc.tick();
    }

    /** Clears the level for the next test: players log out, every other entity (and any still spawning ten ticks on) is removed. */
    static void clear() {
        // Players leave first. The joined and hurt records are kept across tests.
        for (ServerPlayer sp : server.getPlayers()) server.removePlayer(sp);
        // Runs twice, each time with ten ticks, so entities spawned by those being removed are
        // removed as well.
        for (int i = 0; i < 2; i++) {
            for (net.minecraft.world.entity.Entity e : level.getAllEntities()) e.m_146870_();
            ticks(10);
        }
    }

    private static final java.util.List<net.minecraft.world.entity.Entity> JOINED = new java.util.ArrayList<>();

    /** The entities of {@code type} that joined a level (EntityJoinLevelEvent) from the first call on, in order. */
    static <T> java.util.List<T> joined(Class<T> type) {
        // A null goes in first so the list is never empty again and the listener is added once,
        // even if no entity joins. The type filter drops the null.
        if (JOINED.isEmpty()) { JOINED.add(null); net.minecraftforge.common.MinecraftForge.EVENT_BUS.addListener(
                net.minecraftforge.eventbus.api.EventPriority.LOWEST, false, net.minecraftforge.event.entity.EntityJoinLevelEvent.class,
                ev -> JOINED.add(ev.getEntity())); }
        // This is a list as of the call; later joins are not in it.
        return JOINED.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** player() under another name: the server keeps advancements by name, so a test that reads them uses its own. */
    static ServerPlayer player(String name) {
        ServerPlayer p = server.addPlayer(name);
        p.m_7678_(0.5, 64, 0.5, 0, 0);
        p.m_150109_().m_6836_(9, new ItemStack(Items.f_42412_, 64));
        return p;
    }

    /** {@code e} moved to x y z facing the player, without armor, with {@code hp} health (max health as much). */
    static <T extends net.minecraft.world.entity.LivingEntity> T target(T e, double x, double y, double z, double hp) {
        e.m_7678_(x, y, z, 180, 0);
        // Armor 0, then max health before health, since health is clamped to max health. An hp of
        // 0 gives max health 1 and health 0.
        e.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_).m_22100_(0);
        e.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(Math.max(hp, 1));
        e.m_21153_((float) hp);
        return e;
    }

    /** Whether {@code p} has the "ritual" criterion of the advancement named after the item {@code core}. */
    static boolean ritualDone(ServerPlayer p, net.minecraft.world.item.Item core) {
        // The advancement id is the item's registry name. Only the criterion named ritual is
        // checked, not whether the whole advancement is done.
        return p.m_8960_().m_135996_(server.m_129889_().m_136041_(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(core)))
                .getCompletedCriteria().contains("ritual");
    }

    /** Whether an item entity holding {@code item} is in the level (e.g. a ritual's core drop). */
    static boolean dropped(net.minecraft.world.item.Item item) {
        return level.getAllEntities().stream().anyMatch(e ->
                e instanceof net.minecraft.world.entity.item.ItemEntity i && i.m_32055_().m_41720_() == item);
    }

    /** A core case holding {@code cores} in its first slots. */
    static ItemStack caseWith(net.minecraft.world.item.Item... cores) {
        ItemStack box = new ItemStack(com.pridalio.toastbows.item.Moditems.CORE_CASE.get());
        for (int i = 0; i < cores.length; i++)
            com.pridalio.toastbows.item.custom.CoreCaseItem.setSlotItem(box, i, new ItemStack(cores[i]));
        return box;
    }

    /** The entities saved and loaded again, as a chunk unload and reload do: gone for a tick, back as copies (new runtime ids, same UUIDs). */
    static java.util.List<net.minecraft.world.entity.Entity> reload(net.minecraft.world.entity.Entity... es) {
        java.util.List<net.minecraft.nbt.CompoundTag> tags = new java.util.ArrayList<>();
        // Every entity is saved before any is removed.
        for (net.minecraft.world.entity.Entity e : es) { tags.add(new net.minecraft.nbt.CompoundTag()); e.m_20223_(tags.get(tags.size() - 1)); }
        for (net.minecraft.world.entity.Entity e : es) e.m_146870_();
        // One tick lets the removals take effect before the copies join.
        ticks(1);
        // A tag from which no entity can be made throws.
        return tags.stream().map(t -> { net.minecraft.world.entity.Entity e = EntityType.m_20642_(t, level).orElseThrow(); level.m_7967_(e); return e; }).toList();
    }
}
