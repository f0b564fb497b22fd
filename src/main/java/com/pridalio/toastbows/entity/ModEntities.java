/*
 * Declares every custom entity type of the mod as a RegistryObject in one Forge DeferredRegister,
 * so the types are built lazily when Forge fires the entity-type registry event rather than when
 * this class loads. Each entry pairs a registry path with a supplier that builds the type from a
 * (EntityType, Level) constructor reference under MobCategory.MISC, and it passes that same path
 * string to m_20712_. Other classes reach the built types through get(), as SingularityArrow does
 * for SINGULARITY_ARROW and SINGULARITY. That means register(IEventBus) has to be wired up first,
 * because a get() before the registry event has run fails.
 */
package com.pridalio.toastbows.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 模组实体注册类
 * 使用延迟注册来注册所有的模组实体
 */
public class ModEntities {
        /**
         * Entries registered here get ids under the namespace "toasts_bows", so the path
         * "singularity" becomes toasts_bows:singularity. Each register call below must use a
         * distinct path, because DeferredRegister rejects a duplicate name. The suppliers are
         * stored rather than run here, so none of the EntityType.Builder chains executes at class
         * load.
         */
        public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister
                        .create(ForgeRegistries.ENTITY_TYPES, "toasts_bows");

        /**
         * 奇点实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔1ticks
         */
        public static final RegistryObject<EntityType<SingularityEntity>> SINGULARITY = ENTITIES.register("singularity",
                        () -> EntityType.Builder.<SingularityEntity>m_20704_(SingularityEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(64)
                                        .m_20717_(1)
                                        .m_20712_("singularity"));

        /**
         * 奇点箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔20ticks
         */
        public static final RegistryObject<EntityType<SingularityArrow>> SINGULARITY_ARROW = ENTITIES
                        .register("singularity_arrow",
                                        () -> EntityType.Builder.<SingularityArrow>m_20704_(SingularityArrow::new,
                                                        MobCategory.MISC)
                                                        .m_20699_(0.5f, 0.5f)
                                                        .m_20702_(64)
                                                        .m_20717_(20)
                                                        .m_20712_("singularity_arrow"));

        /**
         * 计时箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔20ticks
         */
        public static final RegistryObject<EntityType<ChronoArrow>> CHRONO_ARROW = ENTITIES.register("chrono_arrow",
                        () -> EntityType.Builder.<ChronoArrow>m_20704_(ChronoArrow::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(64)
                                        .m_20717_(20)
                                        .m_20712_("chrono_arrow"));

        /**
         * 魔法箭袋箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔20ticks
         */
        public static final RegistryObject<EntityType<MagicQuiverArrow>> MAGIC_QUIVER_ARROW = ENTITIES
                        .register("magic_quiver_arrow",
                                        () -> EntityType.Builder.<MagicQuiverArrow>m_20704_(MagicQuiverArrow::new,
                                                        MobCategory.MISC)
                                                        .m_20699_(0.5f, 0.5f)
                                                        .m_20702_(64)
                                                        .m_20717_(20)
                                                        .m_20712_("magic_quiver_arrow"));

        /**
         * 蜂蜜箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔20ticks
         */
        public static final RegistryObject<EntityType<BeeshoneyArrow>> BEESHONEY_ARROW = ENTITIES
                        .register("beeshoney_arrow",
                                        () -> EntityType.Builder.<BeeshoneyArrow>m_20704_(BeeshoneyArrow::new,
                                                        MobCategory.MISC)
                                                        .m_20699_(0.5f, 0.5f)
                                                        .m_20702_(64)
                                                        .m_20717_(20)
                                                        .m_20712_("beeshoney_arrow"));

        /**
         * 飞行中的呼啸箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔1ticks
         */
        public static final RegistryObject<EntityType<WhistlingArrowFlying>> WHISTLING_ARROW_FLYING = ENTITIES
                        .register("whistlingarrow_flying",
                                        () -> EntityType.Builder
                                                        .<WhistlingArrowFlying>m_20704_(WhistlingArrowFlying::new,
                                                                        MobCategory.MISC)
                                                        .m_20699_(0.5f, 0.5f)
                                                        .m_20702_(64)
                                                        .m_20717_(1)
                                                        .m_20712_("whistlingarrow_flying"));

        /**
         * 代达罗斯箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔20ticks
         */
        public static final RegistryObject<EntityType<DaedalusArrow>> DAEDALUS_ARROW = ENTITIES.register(
                        "daedalus_arrow",
                        () -> EntityType.Builder.<DaedalusArrow>m_20704_(DaedalusArrow::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(64)
                                        .m_20717_(20)
                                        .m_20712_("daedalus_arrow"));

        /**
         * 钻石箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔20ticks
         */
        public static final RegistryObject<EntityType<DiamondArrow>> DIAMOND_ARROW = ENTITIES.register("diamond_arrow",
                        () -> EntityType.Builder.<DiamondArrow>m_20704_(DiamondArrow::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(64)
                                        .m_20717_(20)
                                        .m_20712_("diamond_arrow"));

        /**
         * 水箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔20ticks
         */
        public static final RegistryObject<EntityType<WaterArrow>> WATER_ARROW = ENTITIES.register("water_arrow",
                        () -> EntityType.Builder.<WaterArrow>m_20704_(WaterArrow::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(64)
                                        .m_20717_(20)
                                        .m_20712_("water_arrow"));

        /**
         * 回声箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔1ticks
         */
        public static final RegistryObject<EntityType<EchoArrow>> ECHO_ARROW = ENTITIES.register("echo_arrow",
                        () -> EntityType.Builder.<EchoArrow>m_20704_(EchoArrow::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(64)
                                        .m_20717_(1)
                                        .m_20712_("echo_arrow"));

        /**
         * 雪花投射物实体 - 杂项类型，大小0.25x0.25，跟踪范围64格，更新间隔1ticks
         */
        public static final RegistryObject<EntityType<SnowProjectile>> SNOW_PROJECTILE = ENTITIES
                        .register("snow_projectile",
                                        () -> EntityType.Builder.<SnowProjectile>m_20704_(SnowProjectile::new,
                                                        MobCategory.MISC)
                                                        .m_20699_(0.25f, 0.25f)
                                                        .m_20702_(64)
                                                        .m_20717_(1)
                                                        .m_20712_("snow_projectile"));

        /**
         * 雪暴实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔1ticks
         */
        public static final RegistryObject<EntityType<SnowstormEntity>> SNOWSTORM = ENTITIES.register("snowstorm",
                        () -> EntityType.Builder.<SnowstormEntity>m_20704_(SnowstormEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(64)
                                        .m_20717_(1)
                                        .m_20712_("snowstorm"));

        /**
         * 融融箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔20ticks
         */
        public static final RegistryObject<EntityType<MeltyArrow>> MELTY_ARROW = ENTITIES.register("melty_arrow",
                        () -> EntityType.Builder.<MeltyArrow>m_20704_(MeltyArrow::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(64)
                                        .m_20717_(20)
                                        .m_20712_("melty_arrow"));

        /**
         * Tanima箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔1ticks
         */
        public static final RegistryObject<EntityType<TanimaArrow>> TANIMA_ARROW = ENTITIES.register("tanima_arrow",
                        () -> EntityType.Builder.<TanimaArrow>m_20704_(TanimaArrow::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(64)
                                        .m_20717_(1)
                                        .m_20712_("tanima_arrow"));

        /**
         * 束缚箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔20ticks
         */
        public static final RegistryObject<EntityType<BindArrow>> BIND_ARROW = ENTITIES.register("bind_arrow",
                        () -> EntityType.Builder.<BindArrow>m_20704_(BindArrow::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(64)
                                        .m_20717_(20)
                                        .m_20712_("bind_arrow"));

        /**
         * 破碎箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔20ticks
         */
        public static final RegistryObject<EntityType<BrokenArrow>> BROKEN_ARROW = ENTITIES.register("broken_arrow",
                        () -> EntityType.Builder.<BrokenArrow>m_20704_(BrokenArrow::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(64)
                                        .m_20717_(20)
                                        .m_20712_("broken_arrow"));

        /**
         * Batwing实体 - 杂项类型，大小0.125x0.225，跟踪范围64格，更新间隔1ticks
         */
        public static final RegistryObject<EntityType<Batwing>> BATWING = ENTITIES.register("batwing",
                        () -> EntityType.Builder.<Batwing>m_20704_(Batwing::new, MobCategory.MISC)
                                        .m_20699_(0.125f, 0.225f)
                                        .m_20702_(64)
                                        .m_20717_(1)
                                        .m_20712_("batwing"));

        /**
         * HoneyBee实体 - 杂项类型，大小0.35x0.3，跟踪范围64格，更新间隔1ticks
         */
        public static final RegistryObject<EntityType<HoneyBee>> HONEY_BEE = ENTITIES.register("honey_bee",
                        () -> EntityType.Builder.<HoneyBee>m_20704_(HoneyBee::new, MobCategory.MISC)
                                        .m_20699_(0.35f, 0.3f)
                                        .m_20702_(64)
                                        .m_20717_(1)
                                        .m_20712_("honey_bee"));

        /**
         * 丰饶克隆实体 - 杂项类型，大小0.6x0.5，跟踪范围64格，更新间隔1ticks
         */
        public static final RegistryObject<EntityType<AbundanceClone>> ABUNDANCE_CLONE = ENTITIES
                        .register("abundance_clone",
                                        () -> EntityType.Builder.<AbundanceClone>m_20704_(AbundanceClone::new,
                                                        MobCategory.MISC)
                                                        .m_20699_(0.6f, 0.5f)
                                                        .m_20702_(64)
                                                        .m_20717_(1)
                                                        .m_20712_("abundance_clone"));

        /**
         * 果实孢子实体 - 杂项类型，大小0.25x0.25，跟踪范围64格，更新间隔1ticks
         */
        public static final RegistryObject<EntityType<FruitSpore>> FRUIT_SPORE = ENTITIES.register("fruit_spore",
                        () -> EntityType.Builder.<FruitSpore>m_20704_(FruitSpore::new, MobCategory.MISC)
                                        .m_20699_(0.25f, 0.25f)
                                        .m_20702_(64)
                                        .m_20717_(1)
                                        .m_20712_("fruit_spore"));

        /**
         * 女武神雷球实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔1ticks
         */
        public static final RegistryObject<EntityType<ValkyrieThunderBall>> VALKYRIE_THUNDER_BALL = ENTITIES
                        .register("valkyrie_thunder_ball",
                                        () -> EntityType.Builder.<ValkyrieThunderBall>m_20704_(ValkyrieThunderBall::new,
                                                        MobCategory.MISC)
                                                        .m_20699_(0.5f, 0.5f)
                                                        .m_20702_(64)
                                                        .m_20717_(1)
                                                        .m_20712_("valkyrie_thunder_ball"));

        /**
         * 涡旋幻影箭实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔1ticks
         */
        public static final RegistryObject<EntityType<VortexPhantomArrow>> VORTEX_PHANTOM_ARROW = ENTITIES
                        .register("vortex_phantom_arrow",
                                        () -> EntityType.Builder.<VortexPhantomArrow>m_20704_(VortexPhantomArrow::new,
                                                        MobCategory.MISC)
                                                        .m_20699_(0.5f, 0.5f)
                                                        .m_20702_(64)
                                                        .m_20717_(1)
                                                        .m_20712_("vortex_phantom_arrow"));

        /**
         * 瞄准标记实体 - 杂项类型，大小0.5x0.5，跟踪范围64格，更新间隔1ticks
         */
        public static final RegistryObject<EntityType<AimMarkEntity>> AIM_MARK = ENTITIES.register("aim_mark",
                        () -> EntityType.Builder.<AimMarkEntity>m_20704_(AimMarkEntity::new, MobCategory.MISC)
                                        .m_20699_(0.5f, 0.5f)
                                        .m_20702_(64)
                                        .m_20717_(1)
                                        .m_20716_()
                                        .m_20712_("aim_mark"));

        /**
         * Attaches the deferred register to the given bus, which should be the mod event bus
         * during mod construction. Until this has run and the registry event has fired, none of
         * the suppliers above execute, and get() on any field in this class fails. One call
         * registers every entry, whatever its count.
         */
        public static void register(IEventBus eventBus) {
                ENTITIES.register(eventBus);
        }
}
