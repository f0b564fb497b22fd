package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.entity.AimMarkEntity;
import com.pridalio.toastbows.entity.Batwing;
import com.pridalio.toastbows.entity.FruitSpore;
import com.pridalio.toastbows.entity.HoneyBee;
import com.pridalio.toastbows.entity.SingularityArrow;
import com.pridalio.toastbows.entity.SingularityEntity;
import com.pridalio.toastbows.entity.SnowProjectile;
import com.pridalio.toastbows.entity.ValkyrieThunderBall;
import com.pridalio.toastbows.entity.VortexPhantomArrow;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.core.CoreItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataId;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootDataType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All state below is static and keyed by player UUID, so it outlives the item stack and is shared
 * across levels. clearPlayer and clearAll are the only shown ways to drop it.
 */
public class MasterCoreItem extends CoreItem {

    /** Multiplicador de daño del impacto con tiro certero. */
    public static final float AIM_HIT_DAMAGE_MULTIPLIER = 1.4f;

    /** Distancia máxima (en bloques) entre la línea de mira y el centro de la marca para contar como tiro certero. */
    public static final double AIM_HIT_RADIUS = 0.25;

    /** Holgura con la que se infla la caja del modelo al muestrear la marca. */
    private static final double MODEL_SURFACE_OFFSET = 0.05;

    /** Distancia mínima entre un punto de la marca y el siguiente. */
    private static final double AIM_MOVE_MIN_DISTANCE = 0.6;

    /** Cuadrado de {@link #AIM_MOVE_MIN_DISTANCE}, para comparar contra {@code distanceToSqr}. */
    private static final double AIM_MOVE_MIN_DISTANCE_SQR = 0.36;

    /** Intentos de muestrear una superficie alcanzable antes de desistir (falta de línea de tiro). */
    private static final int AIM_SURFACE_ATTEMPTS = 12;

    /** Factor por el que se acelera la cadencia de las cargas al llevar el Master Core. */
    public static final double TIME_CHARGE_MULTIPLIER = 2.0;

    /** Último cuerpo dañado por cada jugador y tick del golpe. */
    private record LastTarget(UUID target, long tick) {}
    /**
     * There is one entry per shooter. A new recorded hit replaces the previous target, so the mark
     * moves to whichever body was hit most recently.
     */
    private static final Map<UUID, LastTarget> LAST_HITS = new ConcurrentHashMap<>();

    /** ID de la entidad {@link AimMarkEntity} que pinta la marca de puntería de cada jugador. */
    private static final Map<UUID, Integer> AIM_MARKS = new ConcurrentHashMap<>();
    /** Objetivo y desplazamiento, respecto a su posición, del punto marcado. */
    private record AimSpot(UUID target, Vec3 offset) {}
    /**
     * The offset is stored relative to the target's position, so the mark follows the target as it
     * moves. discardAim leaves this map untouched, which is what lets the next sample avoid the
     * previous point.
     */
    private static final Map<UUID, AimSpot> AIM_SPOTS = new ConcurrentHashMap<>();

    /** Tick en que cada jugador consiguió una puntería aún sin canjear. */
    private static final Map<UUID, Long> AIM_READY = new ConcurrentHashMap<>();

    public MasterCoreItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.master_core");
    }

    /**
     * Registra el cuerpo que una flecha común acaba de dañar como objetivo de la puntería del
     * Master Core. Las flechas con efecto no cuentan, y cada flecha sólo registra su primer
     * impacto (un flag persistente en la flecha lo marca).
     */
    public static void recordDamagedTarget(Player shooter, LivingEntity target, AbstractArrow arrow) {
        if (target == shooter || isEffectArrow(arrow)) return;
        // The flag is set before the hit is stored, so an arrow that damages several bodies
        // records only the first one.
        if (arrow.getPersistentData().m_128471_("toasts_aim_target_recorded")) return;
        arrow.getPersistentData().m_128379_("toasts_aim_target_recorded", true);
        LAST_HITS.put(shooter.m_20148_(), new LastTarget(target.m_20148_(), shooter.m_9236_().m_46467_()));
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // This runs only on the server, only for players, and only when the core is carried
        // directly.
        if (level.f_46443_ || !(entity instanceof Player shooter)
                || !(level instanceof ServerLevel server)
                || !this.shouldTickAsDirectlyCarried(stack, shooter)) return;

        maintainAim(server, shooter);
        // mientras se sostiene el Winch Crossbow, su manivela avanza también desde aquí
        if (shooter.getPersistentData().m_128471_("winch_holding")) {
            WinchCrossbowItem.tickCrank(shooter);
        }
    }

    /**
     * Mantiene una marca sobre un punto del último bicho golpeado, con línea de tiro desde el
     * ojo del dueño, y la sigue mientras el bicho se mueve. Sin objetivo válido la marca se
     * retira. El tiro certero la consume al disparar.
     */
    private static void maintainAim(ServerLevel server, Player owner) {
        Entity existing = currentMark(server, owner);
        if (existing != null && !(existing instanceof AimMarkEntity)) {
            existing.m_146870_();
            existing = null;
        }
        LastTarget last = LAST_HITS.get(owner.m_20148_());
        Entity hit = last == null ? null : server.m_8791_(last.target());
        if (!(hit instanceof LivingEntity target) || !target.m_6084_() || target == owner) {
            // sin objetivo válido: se retira la marca
            discardAim(owner, existing);
            return;
        }
        // A saved spot is kept only while it belongs to the current target. Otherwise both the
        // spot and the mark are dropped and resampled below.
        AimSpot spot = AIM_SPOTS.get(owner.m_20148_());
        // un punto de otra entidad no vale para este objetivo: se genera uno nuevo sobre el
        // objetivo actual
        if (spot != null && !spot.target().equals(target.m_20148_())) {
            spot = null;
            discardAim(owner, existing);
            existing = null;
        }
        if (spot == null) {
            // sin punto guardado, la marca existente no vale
            discardAim(owner, existing);
            existing = null;
        }
        // If the spot survived but the mark is gone (for example after regenerateAim), the old
        // offset is passed as avoidOffset. The new point then lands at least 0.6 blocks from it
        // when possible.
        if (existing == null || existing.m_213877_()) {
            Vec3 point = pickVisibleSurfacePoint(server, owner, target,
                    spot == null ? null : spot.offset());
            // On failure AIM_SPOTS keeps its previous value, so the next tick tries again while
            // still avoiding the old offset.
            if (point == null) {
                // sin ningún punto alcanzable: no hay marca
                discardAim(owner, existing);
                return;
            }
            spot = new AimSpot(target.m_20148_(), point);
            AIM_SPOTS.put(owner.m_20148_(), spot);
            // The mark is spawned at the origin and moved to its real position on the same tick by
            // the code below.
            AimMarkEntity mark = new AimMarkEntity(server, 0, 0, 0);
            mark.setTracked(owner.m_20148_(), target.m_20148_());
            server.m_7967_(mark);
            AIM_MARKS.put(owner.m_20148_(), mark.m_19879_());
            existing = mark;
        }
        // The position is recomputed every tick from the target's current position plus the
        // offset, with y lowered by 0.25.
        Vec3 pos = target.m_20182_().m_82549_(spot.offset()).m_82492_(0, 0.25, 0);
        existing.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    @Nullable
    private static Entity currentMark(ServerLevel server, Player owner) {
        Integer id = AIM_MARKS.get(owner.m_20148_());
        return id == null ? null : server.m_6815_(id);
    }

    /** Olvida la marca del dueño y la descarta si existe. */
    private static void discardAim(Player owner, @Nullable Entity mark) {
        AIM_MARKS.remove(owner.m_20148_());
        if (mark != null) mark.m_146870_();
    }

    /**
     * Elige un punto de la superficie sobre el que la flecha pueda llegar (línea vista +
     * recorrido libre de otras entidades), con el desplazamiento respecto a la posición del
     * cuerpo; {@code null} si ningún intento muestrea un punto alcanzable. {@code avoidOffset},
     * si no es null, hace que se descarten los puntos a menos de la distancia mínima de él;
     * si ningún punto alcanzable queda lo bastante lejos, devuelve el primero alcanzable.
     */
    @Nullable
    private static Vec3 pickVisibleSurfacePoint(ServerLevel server, Player owner, LivingEntity target,
                                                @Nullable Vec3 avoidOffset) {
        AABB box = modelSurfaceBox(target);
        Vec3 eye = owner.m_146892_();
        Vec3 center = target.m_20182_();
        Vec3 fallback = null;
        // At most AIM_SURFACE_ATTEMPTS samples are taken. The first reachable sample far enough
        // from avoidOffset wins. Otherwise the first reachable sample is returned, and null only
        // when none is reachable.
        for (int i = 0; i < AIM_SURFACE_ATTEMPTS; i++) {
            Vec3 sample = randomSurfacePoint(server, box);
            if (!canArrowReach(server, owner, target, eye, sample)) continue;
            Vec3 offset = sample.m_82546_(center);
            // Squared distances are compared against 0.36, which is 0.6 squared. If
            // AIM_MOVE_MIN_DISTANCE changes, the squared constant must change with it.
            if (avoidOffset == null || avoidOffset.m_82557_(offset) >= AIM_MOVE_MIN_DISTANCE_SQR) {
                return offset;
            }
            if (fallback == null) fallback = offset;
        }
        return fallback;
    }

    /**
     * Caja del modelo sobre la que se muestrea la puntería, ya con la holgura aplicada: la
     * unión del {@code getBoundingBox} de la hitbox y el {@code getBoundingBoxForCulling}.
     */
    private static AABB modelSurfaceBox(LivingEntity target) {
        AABB hitbox = target.m_20191_();
        AABB culling = target.m_6921_();
        // Taking the union means a sample may lie outside the hitbox when the culling box is
        // larger.
        AABB modelBox = new AABB(
                Math.min(hitbox.f_82288_, culling.f_82288_), Math.min(hitbox.f_82289_, culling.f_82289_), Math.min(hitbox.f_82290_, culling.f_82290_),
                Math.max(hitbox.f_82291_, culling.f_82291_), Math.max(hitbox.f_82292_, culling.f_82292_), Math.max(hitbox.f_82293_, culling.f_82293_));
        // The inflation puts samples just off the body's surface rather than on or inside it.
        return modelBox.m_82400_(MODEL_SURFACE_OFFSET);
    }

    /** Punto al azar sobre una de las seis caras de la caja. */
    private static Vec3 randomSurfacePoint(ServerLevel server, AABB box) {
        RandomSource random = server.m_213780_();
        // A point inside the box is drawn first, then one coordinate is snapped to a face. Each
        // face is picked with chance 1/6 regardless of its area, so small faces get as many
        // samples as large ones.
        double x = Mth.m_14139_(random.m_188500_(), box.f_82288_, box.f_82291_);
        double y = Mth.m_14139_(random.m_188500_(), box.f_82289_, box.f_82292_);
        double z = Mth.m_14139_(random.m_188500_(), box.f_82290_, box.f_82293_);
        switch (random.m_188503_(6)) {
            case 0 -> x = box.f_82288_;
            case 1 -> x = box.f_82291_;
            case 2 -> y = box.f_82289_;
            case 3 -> y = box.f_82292_;
            case 4 -> z = box.f_82290_;
            default -> z = box.f_82293_;
        }
        return new Vec3(x, y, z);
    }

    /**
     * ¿Puede la flecha cruzar del ojo al punto? Sin bloques con colisión en el tramo y sin
     * ninguna entidad (distinta del dueño y del propio objetivo) en el volumen del recorrido.
     */
    private static boolean canArrowReach(ServerLevel server, Player owner, LivingEntity target,
                                         Vec3 eye, Vec3 point) {
        BlockHitResult block = server.m_45547_(new ClipContext(
                eye, point, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
        // A block hit only blocks the shot if it lies more than 0.01 blocks (the square root of
        // 1e-4) from the sampled point. A hit at the endpoint itself is accepted.
        if (block.m_6662_() == HitResult.Type.BLOCK
                && block.m_82450_().m_82557_(point) > 1.0e-4) return false;
        // The small inflation keeps the sweep box from being flat when the segment runs along an
        // axis.
        AABB sweep = new AABB(eye, point).m_82400_(0.01);
        return ProjectileUtil.m_37304_(server, owner, eye, point, sweep,
                e -> e != owner && e != target && e.m_6087_() && !e.m_5833_()) == null;
    }

    // ── Puntería → tiro certero (lo consume consumeAimBonus) ──────────────

    /** Las flechas con efecto (la Vortex o las marcadas como tal) no cuentan para la puntería. */
    public static boolean isEffectArrow(AbstractArrow arrow) {
        if (arrow instanceof VortexPhantomArrow) return true;
        return arrow.getPersistentData().m_128471_("toasts_effect_arrow");
    }

    /**
     * Comprueba si el tirador apunta a la marca de puntería al disparar: si el centro de la
     * marca está delante y a menos de {@link #AIM_HIT_RADIUS} de la línea de mira, marca la
     * flecha como tiro certero y retira la marca.
     *
     * @return si se ha conseguido tiro certero
     */
    public static boolean tryTriggerAim(Player shooter, AbstractArrow arrow) {
        if (!(shooter.m_9236_() instanceof ServerLevel server)) return false;
        if (isEffectArrow(arrow)) return false;
        Vec3 aim = aimPosition(shooter);
        if (aim == null) return false;
        Vec3 origin = shooter.m_146892_();
        Vec3 look = shooter.m_20154_();
        // la distancia se mide en perpendicular a la línea de mira
        double along = aim.m_82546_(origin).m_82526_(look);
        // Marks behind or exactly beside the shooter never count, even when they are close to the
        // line.
        if (along <= 0) return false;
        if (aim.m_82546_(origin).m_82546_(look.m_82490_(along)).m_82553_() > AIM_HIT_RADIUS) return false;
        arrow.getPersistentData().m_128379_("toasts_aim_hit", true);
        // la marca es de un solo uso: tras disparar hay que buscar otro punto
        regenerateAim(server, shooter);
        return true;
    }

    /** Apunta que el tirador tiene una puntería lista en este tick. */
    public static void markAimReady(Player shooter, long gameTime) {
        AIM_READY.put(shooter.m_20148_(), gameTime);
    }

    /**
     * Al hacer daño: ¿se aplica el bonus del tiro certero? Vale si la flecha va marcada o si
     * la puntería se logró hace como mucho un tick; se consume al usarse.
     */
    public static boolean consumeAimBonus(Player shooter, DamageSource source, long gameTime) {
        if (source.m_7640_() instanceof AbstractArrow arrow
                && arrow.getPersistentData().m_128471_("toasts_aim_hit")) {
            // The flag is removed so one arrow grants the bonus at most once, and any pending
            // ready state is cleared with it.
            arrow.getPersistentData().m_128473_("toasts_aim_hit");
            AIM_READY.remove(shooter.m_20148_());
            return true;
        }
        Long earned = AIM_READY.get(shooter.m_20148_());
        // Readiness earned at tick T counts at T and T+1. For example, earned at 100 means damage
        // at 101 gets the bonus but damage at 102 does not.
        if (earned != null && gameTime - earned <= 1) {
            AIM_READY.remove(shooter.m_20148_());
            return true;
        }
        return false;
    }

    /** Centro actual de la marca de puntería del dueño; {@code null} sin marca válida. */
    @Nullable
    public static Vec3 aimPosition(Player owner) {
        Integer id = AIM_MARKS.get(owner.m_20148_());
        if (id == null) return null;
        Entity entity = owner.m_9236_().m_6815_(id);
        if (!(entity instanceof AimMarkEntity mark) || mark.m_213877_()) return null;
        return mark.center();
    }

    /**
     * Retira la marca vigente; en el siguiente tick se muestrea un punto nuevo, lejos del
     * anterior si es posible.
     */
    public static void regenerateAim(ServerLevel server, Player owner) {
        Entity mark = currentMark(server, owner);
        discardAim(owner, mark);
    }

    /** Descarta la marca de puntería del dueño. */
    public static void discardMark(Player owner) {
        // With no stored id the lookup uses -1. discardAim accepts a null result, so this is a
        // no-op apart from removing the map entry.
        discardAim(owner, owner.m_9236_().m_6815_(AIM_MARKS.getOrDefault(owner.m_20148_(), -1)));
    }

    // ── Wither: sólo arco normal mientras el intento siga limpio ────────────────────────────

    /**
     * El intento de cada jugador contra un Wither: cuál es y si hasta ahora sólo lo ha dañado
     * de forma permitida (arco normal).
     */
    private record WitherAttempt(UUID wither, boolean onlyOrdinaryBow) {}

    private static final Map<UUID, WitherAttempt> WITHER_ATTEMPTS = new ConcurrentHashMap<>();

    /** Tras dañar a un Wither: anota el estado del intento contra él. */
    public static void recordWitherDamage(Player shooter, LivingEntity victim, DamageSource source) {
        // Damage to anything other than a Wither leaves the attempt unchanged.
        if (!(victim instanceof WitherBoss wither)) return;
        UUID id = wither.m_20148_();
        WitherAttempt previous = WITHER_ATTEMPTS.get(shooter.m_20148_());
        // el intento es contra un Wither: si el dañado es otro (o no había intento),
        // empieza uno nuevo, limpio sólo si el golpe lo es
        boolean sameFight = previous != null && previous.wither().equals(id);
        // Only one Wither is tracked per player. Hitting a different Wither restarts the attempt,
        // and once a hit is disallowed the attempt stays unclean for that Wither. Example: bow,
        // then another item, then bow gives false after the second hit and stays false.
        boolean clean = sameFight ? previous.onlyOrdinaryBow() : true;
        if (!allowedAgainstWither(shooter, source)) clean = false;
        WITHER_ATTEMPTS.put(shooter.m_20148_(), new WitherAttempt(id, clean));
    }

    /** ¿Lleva el jugador un intento limpio contra este Wither? */
    public static boolean witherAttemptOnlyOrdinaryBow(Player shooter, LivingEntity wither) {
        WitherAttempt attempt = WITHER_ATTEMPTS.get(shooter.m_20148_());
        return attempt != null && attempt.wither().equals(wither.m_20148_()) && attempt.onlyOrdinaryBow();
    }

    /** Olvida el intento del jugador contra el Wither. */
    public static void clearWitherAttempt(Player player) {
        WITHER_ATTEMPTS.remove(player.m_20148_());
    }

    /**
     * Si el golpe mantiene limpio el intento: el jugador empuña un {@link BowItem} que no es
     * {@link ConfigurableBowItem}, y el daño lo hace una flecha, uno de los proyectiles del
     * mod o el propio jugador.
     */
    public static boolean allowedAgainstWither(Player shooter, DamageSource source) {
        ItemStack held = shooter.m_21205_();
        // The held item is checked when damage lands, not when the shot was fired. Switching items
        // while a projectile is in flight therefore affects the result.
        if (!(held.m_41720_() instanceof BowItem) || held.m_41720_() instanceof ConfigurableBowItem) return false;
        Entity direct = source.m_7640_();
        // Every AbstractArrow passes here, so the checks below only decide the outcome for other
        // direct sources.
        if (direct instanceof AbstractArrow) return true;
        return direct instanceof VortexPhantomArrow
                || direct instanceof SnowProjectile
                || direct instanceof ValkyrieThunderBall
                || direct instanceof FruitSpore
                || direct instanceof SingularityEntity
                || direct instanceof SingularityArrow
                || direct instanceof Batwing
                || direct instanceof HoneyBee
                || direct == shooter;
    }

    /** Olvida todo el estado guardado del jugador. */
    public static void clearPlayer(UUID player) {
        LAST_HITS.remove(player);
        AIM_MARKS.remove(player);
        AIM_SPOTS.remove(player);
        AIM_READY.remove(player);
        WITHER_ATTEMPTS.remove(player);
    }

    /** Vacía todo el estado guardado y la caché de loot. */
    public static void clearAll() {
        LAST_HITS.clear();
        AIM_MARKS.clear();
        AIM_SPOTS.clear();
        AIM_READY.clear();
        WITHER_ATTEMPTS.clear();
        // la caché vuelve a su estado inicial
        LOOT_ITEMS_CACHE = Set.of();
        LOOT_ITEMS_CACHE_TICK = Long.MIN_VALUE;
    }

    // ── Cores alcanzables ─────────────

    /**
     * Cores que el jugador aún no lleva: los de cada arco ({@code <arco>_core}) con receta en
     * el mundo o presente en las tablas de loot, salvo el propio Master Core.
     */
    public static List<Item> missingCores(Player player) {
        List<Item> missing = new ArrayList<>();
        if (!(player.m_9236_() instanceof ServerLevel server)) return missing;
        Item master = Moditems.MASTER_CORE.get();
        Set<Item> heldCores = new HashSet<>();
        for (ItemStack held : CoreItem.containedCores(player)) {
            heldCores.add(held.m_41720_());
        }
        Set<Item> lootItems = lootTableItems(server);
        // A core counts as reachable when its bow has a recipe or shows up in any loot table. A
        // core whose id has no matching bow is skipped entirely.
        for (Item candidate : ForgeRegistries.ITEMS) {
            if (!(candidate instanceof CoreItem) || candidate == master) continue;
            Item bow = bowOf(candidate);
            if (bow == null || (!worldHasRecipeFor(server, bow) && !lootItems.contains(bow))) continue;
            if (heldCores.contains(candidate)) continue;
            missing.add(candidate);
        }
        return missing;
    }

    /** Si el jugador lleva todos los cores alcanzables. */
    public static boolean allCoresCarried(Player player) {
        return missingCores(player).isEmpty();
    }

    @Override
    protected void awardRitualAdvancement(ServerPlayer player) {
        // el avance del ritual del Master sólo llega con los de todos los cores alcanzables
        if (allCompletableCoreAdvancementsDone(player)) {
            super.awardRitualAdvancement(player);
        }
    }

    /** Concede el avance del Master Core en cuanto están hechos los de todos los cores alcanzables. */
    public static void tickMasterAdvancement(ServerPlayer player) {
        Item master = Moditems.MASTER_CORE.get();
        if (!isAdvancementDone(player, master) && allCompletableCoreAdvancementsDone(player)) {
            awardMasterAdvancement(player);
        }
    }

    private static void awardMasterAdvancement(ServerPlayer player) {
        Advancement advancement = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation("toasts_bows", "master_core"));
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, "ritual");
        }
    }

    /** Si todos los cores alcanzables, salvo el Master, tienen su avance hecho. */
    public static boolean allCompletableCoreAdvancementsDone(ServerPlayer player) {
        ServerLevel server = player.m_284548_();
        Set<Item> lootItems = lootTableItems(server);
        for (Item candidate : ForgeRegistries.ITEMS) {
            if (!(candidate instanceof CoreItem) || candidate == Moditems.MASTER_CORE.get()) continue;
            Item bow = bowOf(candidate);
            if (bow == null || (!worldHasRecipeFor(server, bow) && !lootItems.contains(bow))) continue;
            if (!isAdvancementDone(player, candidate)) return false;
        }
        return true;
    }

    private static boolean isAdvancementDone(ServerPlayer player, Item core) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(core);
        // Missing ids or advancements are treated as done, so they never block the Master
        // advancement.
        if (itemId == null) return true; // no registrado: no bloquea la maestra
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(itemId);
        if (advancement == null) return true; // sin avance: no bloquea la maestra
        return player.m_8960_().m_135996_(advancement).m_8193_();
    }

    /** {@code <arco>_core} → {@code <arco>}. Null si el id del core no acaba en {@code _core}. */
    @Nullable
    private static Item bowOf(Item core) {
        ResourceLocation coreId = ForgeRegistries.ITEMS.getKey(core);
        String coreSuffix = "_core";
        if (coreId == null || !coreId.m_135815_().endsWith(coreSuffix)) return null;
        // The suffix is cut from the path and the namespace is kept. For example, a path of
        // "foo_core" (8 characters) minus 5 gives "foo".
        String bowPath = coreId.m_135815_().substring(0, coreId.m_135815_().length() - coreSuffix.length());
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(coreId.m_135827_(), bowPath));
    }

    /** ¿Alguna receta del mundo tiene la bow como resultado? */
    private static boolean worldHasRecipeFor(ServerLevel server, Item bow) {
        RegistryAccess access = server.m_9598_();
        for (Recipe<?> recipe : server.m_7654_().m_129894_().m_44051_()) {
            // An exception from a single recipe is ignored so it does not stop the scan of the
            // rest.
            try {
                if (recipe.m_8043_(access).m_150930_(bow)) return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Items que aparecen en las tablas de loot del servidor, leídos por reflexión de las pools
     * y sus entries (anidadas o referencias a otras tablas). Se cachea durante 100 ticks.
     */
    private static Set<Item> LOOT_ITEMS_CACHE = Set.of();
    private static long LOOT_ITEMS_CACHE_TICK = Long.MIN_VALUE;

    private static Set<Item> lootTableItems(ServerLevel server) {
        long now = server.m_46467_();
        // An empty result is never reused, so a server whose loot yields no items rescans on every
        // call. The absolute difference means a cache built at tick 1000 is reused up to 1099, and
        // also rebuilds if game time moves backwards by 100 or more.
        if (!LOOT_ITEMS_CACHE.isEmpty() && Math.abs(now - LOOT_ITEMS_CACHE_TICK) < 100) {
            return LOOT_ITEMS_CACHE;
        }
        Set<Item> found = new HashSet<>();
        try {
            LootDataManager lootData = server.m_7654_().m_278653_();
            Set<ResourceLocation> visited = new HashSet<>();
            for (ResourceLocation id : lootData.m_278706_(LootDataType.f_278413_)) {
                collectLootTable(lootData, id, found, visited, 0);
            }
        } catch (Throwable ignored) {
            // si algo falla, vale lo reunido hasta entonces
        }
        LOOT_ITEMS_CACHE = found;
        LOOT_ITEMS_CACHE_TICK = now;
        return found;
    }

    private static void collectLootTable(Object lootData, ResourceLocation id, Set<Item> found,
                                         Set<ResourceLocation> visited, int depth) {
        // Depth counts only table references, not nested entries, so at most five tables deep are
        // followed. visited stops cycles and means each table is read once per rebuild. A table
        // skipped for depth is not marked visited.
        if (depth > 4 || !visited.add(id)) return;
        Object table;
        try {
            table = ((LootDataManager) lootData).m_278667_(new LootDataId<>(LootDataType.f_278413_, id));
        } catch (Throwable t) {
            return;
        }
        if (table == null) return;
        // Fields are read by name. If a name is not found, reflectField gives null and asIterable
        // turns it into nothing, so the table contributes no items and raises no error.
        for (Object pool : asIterable(reflectField(table, "pools"))) {
            for (Object entry : asIterable(reflectField(pool, "entries"))) {
                collectLootEntry(lootData, entry, found, visited, depth);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void collectLootEntry(Object lootData, Object entry, Set<Item> found,
                                         Set<ResourceLocation> visited, int depth) {
        if (entry == null) return;
        // The checks run in a fixed order: direct item, then item tag, then referenced table, then
        // children. The first field that matches ends the entry.
        Object item = reflectField(entry, "item");
        if (item instanceof Item registered) {
            found.add(registered);
            return;
        }
        Object tag = reflectField(entry, "tag");
        if (tag instanceof TagKey<?> itemTag) {
            TagKey<Item> typed = (TagKey<Item>) itemTag;
            // A tag is expanded to its members at the time of the scan, so later tag reloads only
            // show up after the cache expires.
            BuiltInRegistries.f_257033_.m_203431_(typed).ifPresent(set -> set.forEach(holder -> found.add(holder.m_203334_())));
            return;
        }
        Object name = reflectField(entry, "name");
        if (name instanceof ResourceLocation refTable) {
            collectLootTable(lootData, refTable, found, visited, depth + 1);
            return;
        }
        // entradas compuestas: se recorren sus hijas
        for (Object child : asIterable(reflectField(entry, "children"))) {
            // Children stay at the same depth, and only table references increase it.
            collectLootEntry(lootData, child, found, visited, depth);
        }
    }

    /** Valor del primer campo {@code name} subiendo por la jerarquía; null si no existe o no se puede leer. */
    @Nullable
    private static Object reflectField(Object target, String name) {
        if (target == null) return null;
        Class<?> cls = target.getClass();
        // Superclasses are searched up to but not including Object. The first class declaring the
        // name wins, so a subclass field shadows a parent field with the same name.
        while (cls != null && cls != Object.class) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
                cls = cls.getSuperclass();
            } catch (Throwable t) {
                return null;
            }
        }
        return null;
    }

    /** Admite colecciones iterables o arrays; cualquier otra cosa cuenta como vacía. */
    private static Iterable<?> asIterable(@Nullable Object value) {
        if (value instanceof Iterable<?> iterable) return iterable;
        if (value instanceof Object[] array) return Arrays.asList(array);
        return List.of();
    }

    /** Si el jugador lleva el Master Core. */
    public static boolean isCarriedBy(Player player) {
        return CoreItem.isCarried(player, MasterCoreItem.class);
    }

    /**
     * Intervalo de carga acelerado: con el Master Core encima, el intervalo base se divide
     * por {@link #TIME_CHARGE_MULTIPLIER}, con un mínimo de 1 tick.
     */
    public static int accelerateInterval(Player player, int baseTicks) {
        // Values of 1 or less, a null player, and players not carrying the core are returned
        // unchanged.
        if (baseTicks <= 1 || player == null || !isCarriedBy(player)) return baseTicks;
        // Math.round rounds halves up. For example, 5 becomes 3 (from 2.5), 3 becomes 2 (from
        // 1.5), and 2 becomes 1.
        return Math.max(1, (int) Math.round(baseTicks / TIME_CHARGE_MULTIPLIER));
    }
}
