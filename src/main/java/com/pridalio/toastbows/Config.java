/*
 * Declares every tunable number and switch for the mod's bows, crossbows, special arrows and
 * carried core items as Forge config values, split across two specs. BUILDER collects the root
 * switches plus the weaponSettings and arrowSettings sections and becomes SPEC; CORE_BUILDER
 * collects the core-item settings and becomes CORE_SPEC. The static initializer defines each entry
 * on one builder in turn, opens named sections with push and closes them with pop, and only then
 * builds both specs, so every public value is fixed once the class has loaded. Other code reads
 * live values through each field's get(). The arrow damage default is the exception: onLoad copies
 * it into a plain static double whenever Forge fires a config event for this mod.
 */
package com.pridalio.toastbows;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * 模组配置表：集中管理各弓 / 箭矢属性的可调参数。
 *
 * 注意：
 * - "拉弓时长"为游戏刻(20 刻 ≈ 1 秒)。
 */
@Mod.EventBusSubscriber(modid = "toasts_bows", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * Builds SPEC at the end of the static block. Both builders are declared above the static
     * block because Java rejects reading a static field by its simple name before its declaration,
     * so moving them below would break compilation.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    // "核心"系列（背包携带生效的那些核心物品）的设置，单独构建为 CORE_SPEC。
    private static final ForgeConfigSpec.Builder CORE_BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Every public final field in this class is blank and must be assigned exactly once in the
     * static block below; declaring one without a matching define call there fails to compile.
     * This one is defined before any push, so its key sits at the root of SPEC as plain
     * enableRecipes.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_RECIPES;

    /**
     * Also at SPEC's root. The range runs from 0 with no practical ceiling. Code that wants the
     * number without a config lookup reads arrowDamageDefault, which onLoad keeps in step with
     * this value.
     */
    public static final ForgeConfigSpec.DoubleValue ARROW_DAMAGE_DEFAULT;

    // ===== 时序弓 =====
    public static final ForgeConfigSpec.IntValue CHRONO_DRAW;
    /**
     * Base damage fields across the weapon sections share the range 0 to 10000, and draw times
     * share 1 to 100000 ticks, so a draw time can never be zero.
     */
    public static final ForgeConfigSpec.DoubleValue CHRONO_DAMAGE;
    /**
     * Scales the damage gathered while the mark is active when it settles, for example 10
     * accumulated damage × 1.2 gives 12 extra. The range is 0 to 100.
     */
    public static final ForgeConfigSpec.DoubleValue CHRONO_BONUS_MULT;
    /**
     * Measured in ticks, so the default 100 is five seconds at 20 ticks per second.
     */
    public static final ForgeConfigSpec.IntValue CHRONO_MARK_DURATION;

    // ===== 代达罗斯弓 =====
    public static final ForgeConfigSpec.IntValue DAEDALUS_DRAW;
    /**
     * The description written into the file says this scales linearly with draw ratio, so half a
     * draw of the default 7.0 would give 3.5.
     */
    public static final ForgeConfigSpec.DoubleValue DAEDALUS_DAMAGE;
    // 哨箭
    public static final ForgeConfigSpec.DoubleValue WHISTLING_DURATION;
    /**
     * Unlike the draw times above, the whistling arrow's duration is a double in seconds, capped
     * at 600, that is ten minutes.
     */
    public static final ForgeConfigSpec.DoubleValue WHISTLING_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue DAEDALUS_EFFECTS;
    /**
     * Although declared among the Daedalus entries, this field and the two after it are defined on
     * CORE_BUILDER, so they are stored in CORE_SPEC under the cores section and not in SPEC.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_CORE_RITUALS;
    /**
     * Range 0 to 1 as a probability; the first drop of each core per player is described as always
     * happening, and this value covers the repeats only.
     */
    public static final ForgeConfigSpec.DoubleValue CORE_DROP_CHANCE_AFTER_FIRST;
    /**
     * The lower bound is 0 here, unlike most shot counters further down, whose minimum is 1.
     */
    public static final ForgeConfigSpec.IntValue    DAEDALUS_PROOF_INTERVAL;


    // ===== 奇点弓 =====
    public static final ForgeConfigSpec.IntValue SINGULARITY_DRAW;
    public static final ForgeConfigSpec.DoubleValue SINGULARITY_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue SINGULARITY_EXPLOSION_DAMAGE;
    /**
     * Defaults to false. The text in the file states that the singularity core's black hole
     * ignores this switch and never pulls its user.
     */
    public static final ForgeConfigSpec.BooleanValue SINGULARITY_PULL_OWNER;

    // ===== 蜂糖弓 =====
    public static final ForgeConfigSpec.IntValue BEESHONEY_DRAW;
    public static final ForgeConfigSpec.DoubleValue BEESHONEY_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue BEESHONEY_EFFECTS;
    public static final ForgeConfigSpec.IntValue BEESHONEY_TARGET_RANGE;
    /**
     * Sets the bee count in damage mode, for example 5.0 final damage / 2.0 divisor = 2.5, rounded
     * up to 3 bees. The lower bound 0.01 keeps the divisor away from zero.
     */
    public static final ForgeConfigSpec.DoubleValue BEESHONEY_DIVISOR;
    public static final ForgeConfigSpec.DoubleValue BEESHONEY_BEE_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue BEESHONEY_USE_ARROW_DAMAGE;
    /**
     * When false the bees are described as non-mobs that cannot be targeted or killed, like the
     * bat bow's bats.
     */
    public static final ForgeConfigSpec.BooleanValue BEESHONEY_BEE_IS_MOB;
    /**
     * Picks which of the two counting modes applies: this fixed count, or the damage-over-divisor
     * count above.
     */
    public static final ForgeConfigSpec.BooleanValue BEESHONEY_FIXED_BEE_COUNT;
    public static final ForgeConfigSpec.IntValue BEESHONEY_FIXED_BEE_COUNT_VALUE;
    /**
     * Used only in fixed mode, for example multiplier 1.0 × arrow damage 9 / 3 bees gives 3 damage
     * per bee.
     */
    public static final ForgeConfigSpec.DoubleValue BEESHONEY_FIXED_BEE_DAMAGE_MULTIPLIER;

    // ===== 昏光弓 =====
    public static final ForgeConfigSpec.IntValue DUSKLIGHT_DRAW;
    public static final ForgeConfigSpec.DoubleValue DUSKLIGHT_DAMAGE;
    /**
     * Start and end are each checked against 0 to 24000 on their own. The spec does not compare
     * them, so it accepts a start that is later than the end.
     */
    public static final ForgeConfigSpec.IntValue DUSKLIGHT_TIME_START;
    public static final ForgeConfigSpec.IntValue DUSKLIGHT_TIME_END;
    /**
     * Applied only inside the time window, so with the default base 3.0 a shot in the window would
     * reach 12.0.
     */
    public static final ForgeConfigSpec.DoubleValue DUSKLIGHT_DAMAGE_MULTIPLIER;
    /**
     * 600 ticks at 20 per second is the 30 seconds given in the file's text.
     */
    public static final ForgeConfigSpec.IntValue DUSKLIGHT_GLOW_DURATION;

    // ===== 下界合金弩 =====
    public static final ForgeConfigSpec.IntValue NETHERITE_CROSSBOW_DRAW;
    /**
     * The text in the file adds one level of piercing on top of this base damage.
     */
    public static final ForgeConfigSpec.DoubleValue NETHERITE_CROSSBOW_DAMAGE;

    // ===== 绞盘重弩 =====
    public static final ForgeConfigSpec.DoubleValue WINCH_DAMAGE_MULT;
    public static final ForgeConfigSpec.DoubleValue WINCH_LOAD_TIME_MULT;
    public static final ForgeConfigSpec.IntValue WINCH_CRANK_DURATION;
    public static final ForgeConfigSpec.DoubleValue WINCH_CRANK_MAX_RATIO;
    /**
     * Limited to 0 to 1 as a fraction of movement speed removed, so 0.75 leaves a quarter of
     * normal speed while cranking.
     */
    public static final ForgeConfigSpec.DoubleValue WINCH_CRANK_SLOW;

    // ===== 雪弓 =====
    public static final ForgeConfigSpec.IntValue SNOWBOW_DRAW;
    public static final ForgeConfigSpec.DoubleValue SNOWBOW_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue SNOWBOW_BALL_DAMAGE;
    /**
     * Multiplies the draw time to get the storm's length, for example 100 ticks × 2.0 = 200 ticks,
     * which is 10 seconds.
     */
    public static final ForgeConfigSpec.DoubleValue SNOWBOW_DURATION_RATIO;
    /**
     * At least 1 tick. With the default 4 and a 200-tick storm, that works out to about 50
     * snowball spawns.
     */
    public static final ForgeConfigSpec.IntValue SNOWBOW_SPAWN_INTERVAL;
    public static final ForgeConfigSpec.BooleanValue SNOWBOW_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue SNOWBOW_USE_ARROW_DAMAGE;

    // ===== 北国傲雪之景 =====
    public static final ForgeConfigSpec.IntValue SNOWCORE_HIT_INTERVAL;
    /**
     * Capped at 64 snowballs per trigger; 0 is accepted.
     */
    public static final ForgeConfigSpec.IntValue SNOWCORE_COUNT;
    /**
     * Scale range 0.1 to 100. The text in the file notes that the hitbox grows with the model.
     */
    public static final ForgeConfigSpec.DoubleValue SNOWCORE_SCALE;
    public static final ForgeConfigSpec.DoubleValue SNOWCORE_DAMAGE;

    // ===== 势如破竹 =====
    public static final ForgeConfigSpec.IntValue BAMBOW_DRAW;
    public static final ForgeConfigSpec.DoubleValue BAMBOW_DAMAGE;
    /**
     * Each mark level adds this fraction, so at the default cap of 20 levels × 0.05 the bonus
     * reaches +100%.
     */
    public static final ForgeConfigSpec.DoubleValue BAMBOW_MARK_DAMAGE_PERCENT;
    public static final ForgeConfigSpec.IntValue BAMBOW_MARK_MAX_LEVEL;

    // ===== 齿轮弓 =====
    public static final ForgeConfigSpec.IntValue COGWHEEL_DRAW;
    /**
     * The three cogwheel bows use a plain bow's 20 ticks and 2.0 damage as their reference, and
     * the andesite and brass variants scale from that.
     */
    public static final ForgeConfigSpec.DoubleValue COGWHEEL_DAMAGE;

    // ===== 安山齿轮弓 =====
    public static final ForgeConfigSpec.IntValue ANDESITE_COGWHEEL_DRAW;
    /**
     * 15 ticks is three quarters of the 20-tick reference.
     */
    public static final ForgeConfigSpec.DoubleValue ANDESITE_COGWHEEL_DAMAGE;

    // ===== 黄铜齿轮弓 =====
    public static final ForgeConfigSpec.IntValue BRASS_COGWHEEL_DRAW;
    /**
     * 13 ticks approximates two thirds of 20, which is 13.33.
     */
    public static final ForgeConfigSpec.DoubleValue BRASS_COGWHEEL_DAMAGE;

    // ===== 灼燃之弓 =====
    public static final ForgeConfigSpec.IntValue BLAZING_DRAW;
    /**
     * Gauntlet damage has two tiers. Without a full draw the default is 10 plus 2 per Power level;
     * at full draw it is 15 plus 3 per level, so Power V at full draw gives 15 + 5 × 3 = 30.
     */
    public static final ForgeConfigSpec.DoubleValue BLAZING_DAMAGE;
    // 下界铁掌未拉满
    public static final ForgeConfigSpec.DoubleValue BLAZING_GAUNTLET_BASE_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue BLAZING_GAUNTLET_POWER_BONUS;
    // 下界铁掌拉满
    public static final ForgeConfigSpec.DoubleValue BLAZING_GAUNTLET_FULL_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue BLAZING_GAUNTLET_FULL_POWER_BONUS;
    /**
     * Added per Punch level to the explosion radius, so Punch II adds 0.6 blocks.
     */
    public static final ForgeConfigSpec.DoubleValue BLAZING_GAUNTLET_KNOCKBACK_RADIUS;
    /**
     * Range 0.1 to 5.0 and only visual, per the text written into the file.
     */
    public static final ForgeConfigSpec.DoubleValue BLAZING_GAUNTLET_SCALE;
    public static final ForgeConfigSpec.BooleanValue BLAZING_GAUNTLET_DAMAGE_BY_ARROW;
    /**
     * Measured in blocks per tick. The default 1.2 is 24 blocks per second.
     */
    public static final ForgeConfigSpec.DoubleValue BLAZING_GAUNTLET_SPEED;

    // ===== 丰硕之弓 =====
    public static final ForgeConfigSpec.IntValue FRUIT_DRAW;
    public static final ForgeConfigSpec.DoubleValue FRUIT_DAMAGE;
    /**
     * In ticks while drawing. The default 4 over a 25-tick draw is about six spores.
     */
    public static final ForgeConfigSpec.IntValue FRUIT_SPORE_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue FRUIT_SPORE_RADIUS;
    /**
     * Spore damage is base damage times this ratio, so 3.0 × 2.0 = 6.0 before the optional
     * arrowdamage scaling.
     */
    public static final ForgeConfigSpec.DoubleValue FRUIT_SPORE_DAMAGE_RATIO;
    public static final ForgeConfigSpec.BooleanValue FRUIT_SPORE_DAMAGE_BY_ARROW;
    /**
     * A probability from 0 to 1 that a shot keeps its arrow.
     */
    public static final ForgeConfigSpec.DoubleValue FRUIT_NO_CONSUME_CHANCE;

    // ===== 影之弓 =====
    public static final ForgeConfigSpec.IntValue SHADOW_DRAW;
    public static final ForgeConfigSpec.DoubleValue SHADOW_DAMAGE;
    /**
     * A probability from 0 to 1, described as rolled only on full-draw shots.
     */
    public static final ForgeConfigSpec.DoubleValue SHADOW_CLONE_CHANCE;
    public static final ForgeConfigSpec.IntValue SHADOW_CLONE_DURATION;
    public static final ForgeConfigSpec.IntValue SHADOW_CLONE_AGRO_RANGE;
    /**
     * Clone arrows deal the bow's base damage times this ratio, so 3.0 × 1.0 = 3.0 by default.
     */
    public static final ForgeConfigSpec.DoubleValue SHADOW_CLONE_DAMAGE_MULT;

    // ===== 黯影寂静之窥 =====
    public static final ForgeConfigSpec.DoubleValue SHADOWCORE_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SHADOWCORE_DURATION_SECONDS;
    /**
     * Applied to the triggering shot's damage, for example 10 × 0.8 = 8 per clone arrow.
     */
    public static final ForgeConfigSpec.DoubleValue SHADOWCORE_DAMAGE_MULT;

    // ===== 青翠碧漩之核 =====
    public static final ForgeConfigSpec.DoubleValue VORTEXCORE_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.IntValue    VORTEXCORE_COUNT;
    /**
     * Each vortex arrow deals the spawning arrow's damage times this ratio, for example 10 × 0.3 =
     * 3.
     */
    public static final ForgeConfigSpec.DoubleValue VORTEXCORE_DAMAGE_MULT;

    // ===== 妖冶生机之叶 =====
    public static final ForgeConfigSpec.IntValue    FRUITCORE_SPORE_INTERVAL_TICKS;  // 孢子发射间隔(游戏刻, 默认8)
    public static final ForgeConfigSpec.IntValue    FRUITCORE_RECHARGE_SHOTS;        // 射出该轮箭后需重新满蓄力射出的轮数(默认4)

    // ===== 刺骨冰寒之魂 =====
    public static final ForgeConfigSpec.IntValue    TANIMACORE_SHOTS_TO_ARM;   // 每满蓄力射出多少轮箭后让下一轮箭直线飞行(默认1)

    // ===== 魔核滑石之眼 =====
    public static final ForgeConfigSpec.IntValue    SLIDERCORE_SHOTS_TO_CHARGE;  // 每满蓄力射出多少轮箭后完成充能(默认8)
    /**
     * Range 1 to 64, separate from the slider bow's own tracking count of 1 to 100.
     */
    public static final ForgeConfigSpec.IntValue    SLIDERCORE_TRACKING_SHOTS;   // 标记目标后续追踪几枚箭

    // ===== 天霆武神之怒 =====
    public static final ForgeConfigSpec.IntValue    VALKYRIECORE_SHOTS_TO_CHARGE;  // 每满蓄力射出多少轮箭后完成充能
    public static final ForgeConfigSpec.IntValue    VALKYRIECORE_BALL_COUNT;       // 每次额外射出几枚风暴雷球
    /**
     * The default 2.5 is half of the Valkyrie bow's thunderball default of 5.0. The two values are
     * configured separately.
     */
    public static final ForgeConfigSpec.DoubleValue VALKYRIECORE_THUNDERBALL_DAMAGE; // 风暴雷球伤害(独立于女武神之弓, 默认2.5)

    // ===== 云愠净空之罚 =====
    public static final ForgeConfigSpec.IntValue    AIRRUNECORE_SHOTS_TO_CHARGE;  // 每满蓄力射出多少轮箭后完成充能
    public static final ForgeConfigSpec.DoubleValue AIRRUNECORE_LIGHTNING_DAMAGE;  // 雷云单次电击伤害（独立于气流）
    public static final ForgeConfigSpec.IntValue    AIRRUNECORE_LIGHTNING_DURATION; // 雷云持续时长(游戏刻, 默认30)
    /**
     * A boolean toggle defined on CORE_BUILDER, separate from the Air Rune bow's matching switch
     * in SPEC.
     */
    public static final ForgeConfigSpec.BooleanValue AIRRUNECORE_DAMAGE_BY_ARROW;  // 雷云伤害是否受箭矢伤害属性(arrowdamage)影响

    // ===== 噬空纳物之心 =====
    public static final ForgeConfigSpec.DoubleValue SINGULARITYCORE_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SINGULARITYCORE_PULL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SINGULARITYCORE_PULL_SPEED;
    /**
     * Range 0.5 to 64 blocks.
     */
    public static final ForgeConfigSpec.DoubleValue SINGULARITYCORE_PULL_RADIUS;

    // ===== 碎魂残影之刃 =====
    public static final ForgeConfigSpec.DoubleValue SOULCORE_COOLDOWN_SECONDS;
    /**
     * Range 1 to 100 blocks, the same limits and default as the Soul Great bow's teleport range,
     * but a separate value.
     */
    public static final ForgeConfigSpec.DoubleValue SOULCORE_TELEPORT_RANGE;

    // ===== 乌姆塔纳之面 =====
    public static final ForgeConfigSpec.DoubleValue UMVUTHISCORE_COOLDOWN_SECONDS;
    /**
     * In seconds; 30.0 seconds is 600 ticks.
     */
    public static final ForgeConfigSpec.DoubleValue UMVUTHISCORE_SUMMON_SECONDS;

    // ===== 凌冽寒风之冻 =====
    public static final ForgeConfigSpec.DoubleValue ICYCRYSTALCORE_COOLDOWN_SECONDS;

    // ===== 灵魂弹射器 =====
    public static final ForgeConfigSpec.IntValue TANIMA_DRAW;
    public static final ForgeConfigSpec.DoubleValue TANIMA_DAMAGE;
    /**
     * An integer in blocks, 1 to 1000000. The distance bonus below stops growing once this cap is
     * reached.
     */
    public static final ForgeConfigSpec.IntValue TANIMA_MAX_FLIGHT;
    // 灵魂弹射器：飞行距离越远伤害越高（每2格 +N% 额外伤害，叠加在箭矢原伤害上）
    public static final ForgeConfigSpec.DoubleValue TANIMA_DISTANCE_BONUS;

    // ===== 滑石魔弓 =====
    public static final ForgeConfigSpec.DoubleValue SLIDER_DAMAGE;
    public static final ForgeConfigSpec.IntValue SLIDER_DRAW;
    /**
     * Range 1 to 100 arrows after a mark.
     */
    public static final ForgeConfigSpec.IntValue SLIDER_TRACKING_SHOTS;
    /**
     * The minimum 1.0 means tracking arrows never deal less than a normal shot; the default 1.3
     * turns 3.0 into 3.9.
     */
    public static final ForgeConfigSpec.DoubleValue SLIDER_TRACKING_DAMAGE_MULTIPLIER;
    /**
     * A probability from 0 to 1 for the boss drop.
     */
    public static final ForgeConfigSpec.DoubleValue SLIDER_DROP_CHANCE;

    // ===== 重力晶弓 =====
    public static final ForgeConfigSpec.IntValue GRAVITITE_DRAW;
    public static final ForgeConfigSpec.DoubleValue GRAVITITE_DAMAGE;
    /**
     * In blocks. Two hit points closer than this trigger a pull, and points farther apart change
     * the anchor type instead.
     */
    public static final ForgeConfigSpec.DoubleValue GRAVITITE_PULL_DISTANCE;
    /**
     * Blocks per second. Over the default 10-tick pull, that is 0.5 s × 5 = 2.5 blocks.
     */
    public static final ForgeConfigSpec.DoubleValue GRAVITITE_PULL_SPEED;
    public static final ForgeConfigSpec.IntValue GRAVITITE_PULL_DURATION;
    /**
     * Collision damage is base damage times this, so 2.0 × 5.0 = 10. The text in the file says it
     * ignores armour and magic resistance.
     */
    public static final ForgeConfigSpec.DoubleValue GRAVITITE_COLLISION_DAMAGE_MULT;

    // ===== 女武神之弓 =====
    public static final ForgeConfigSpec.IntValue VALKYRIE_DRAW;
    public static final ForgeConfigSpec.DoubleValue VALKYRIE_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue VALKYRIE_THUNDERBALL_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue VALKYRIE_THUNDERBALL_EXPLOSION;
    /**
     * Range 1 to 10. The file's text says one ball forms at the start of the draw and the maximum
     * at full draw.
     */
    public static final ForgeConfigSpec.IntValue VALKYRIE_MAX_THUNDERBALLS;
    /**
     * Ticks, clamped to 20 to 1200, that is 1 to 60 seconds.
     */
    public static final ForgeConfigSpec.IntValue VALKYRIE_THUNDERBALL_LIFETIME;
    public static final ForgeConfigSpec.DoubleValue VALKYRIE_THUNDERBALL_SPEED;
    public static final ForgeConfigSpec.DoubleValue VALKYRIE_HOMING_RANGE;
    /**
     * A fraction of the heading adjusted each tick, 0.05 to 1; at 1.0 a ball would point straight
     * at its target every tick.
     */
    public static final ForgeConfigSpec.DoubleValue VALKYRIE_TURN_RATE;
    public static final ForgeConfigSpec.BooleanValue VALKYRIE_DAMAGE_BY_ARROW;
    public static final ForgeConfigSpec.DoubleValue VALKYRIE_DROP_CHANCE;

    // ===== 娜迦之屠 =====
    public static final ForgeConfigSpec.IntValue NAGA_DRAW;
    public static final ForgeConfigSpec.DoubleValue NAGA_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue NAGA_BOUNCE_DISTANCE;
    /**
     * 0 is accepted and allows no bounces at all.
     */
    public static final ForgeConfigSpec.IntValue NAGA_MAX_BOUNCES;
    /**
     * A fraction from 0 to 1 removed per bounce, so the default 0.5 halves the damage carried into
     * a bounce.
     */
    public static final ForgeConfigSpec.DoubleValue NAGA_BOUNCE_DECAY;

    // ===== 蠕虫杀手 =====
    public static final ForgeConfigSpec.IntValue WORMKILLER_MAX_TRACK;
    /**
     * In ticks and allowed to be 0, so every follow-up can happen with no gap.
     */
    public static final ForgeConfigSpec.IntValue WORMKILLER_INTERVAL;
    /**
     * Follow-up arrows deal the main arrow's damage reduced by this fraction, so 0.5 gives 5 from
     * a 10-damage hit.
     */
    public static final ForgeConfigSpec.DoubleValue WORMKILLER_DAMAGE_DECAY;

    // ===== 炽铁弓 =====
    public static final ForgeConfigSpec.IntValue FIERY_DRAW;
    public static final ForgeConfigSpec.DoubleValue FIERY_DAMAGE;
    /**
     * This duration is in whole seconds (1 to 1000), unlike the tick-based durations elsewhere.
     */
    public static final ForgeConfigSpec.IntValue FIERY_EFFECT_DURATION;
    public static final ForgeConfigSpec.IntValue FIERY_MAX_LAYERS;
    public static final ForgeConfigSpec.DoubleValue FIERY_SPEED_PER_LAYER;
    public static final ForgeConfigSpec.IntValue FIERY_DAMAGE_INTERVAL;
    /**
     * Damage scales with layers. At the default cap of 10 layers × 0.5 every 5 ticks, that is 5
     * damage per quarter second, or 20 per second.
     */
    public static final ForgeConfigSpec.DoubleValue FIERY_DAMAGE_PER_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue FIERY_EXPLOSION_DAMAGE;

    // ===== 骑士之锐 =====
    public static final ForgeConfigSpec.IntValue ARMORSHARD_DRAW;
    public static final ForgeConfigSpec.DoubleValue ARMORSHARD_DAMAGE;
    /**
     * The bonus is target armour times this, so a target with 20 armour takes +20 at the default
     * 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue ARMORSHARD_BONUS_MULT;

    // ===== 气流 =====
    public static final ForgeConfigSpec.IntValue AIRRUNE_DRAW;
    public static final ForgeConfigSpec.DoubleValue AIRRUNE_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue AIRRUNE_LIGHTNING_DAMAGE;
    /**
     * Ticks, limited to 1 to 200. The core version below has the same range and a separate value.
     */
    public static final ForgeConfigSpec.IntValue AIRRUNE_LIGHTNING_DURATION;
    public static final ForgeConfigSpec.BooleanValue AIRRUNE_LIGHTNING_DAMAGE_BY_ARROW;

    // ===== 分子重组机 =====
    public static final ForgeConfigSpec.IntValue PORTALSHARD_DRAW;
    public static final ForgeConfigSpec.DoubleValue PORTALSHARD_DAMAGE;
    /**
     * The three weights decide which proc fires. The defaults 990, 9 and 1 sum to 1000, which
     * works out to 99%, 0.9% and 0.1% if the pick is proportional to weight.
     */
    public static final ForgeConfigSpec.IntValue PORTALSHARD_PCT_WEIGHT;
    public static final ForgeConfigSpec.IntValue PORTALSHARD_ARMOR_WEIGHT;
    public static final ForgeConfigSpec.IntValue PORTALSHARD_DEATH_WEIGHT;
    /**
     * A fraction of maximum health from 0 to 1, so a 300-health target takes 9 at 0.03.
     */
    public static final ForgeConfigSpec.DoubleValue PORTALSHARD_PERCENT;
    /**
     * The text in the file says that when this is true, bosses are forced to die through die().
     * When false, only ordinary mobs can be killed outright.
     */
    public static final ForgeConfigSpec.BooleanValue PORTALSHARD_DEATH_ON_BOSS;

    // ===== 灵魂残响 =====
    public static final ForgeConfigSpec.IntValue SOULGREAT_DRAW;
    public static final ForgeConfigSpec.DoubleValue SOULGREAT_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue SOULGREAT_TELEPORT_RANGE;
    /**
     * Measured in ticks, while the Soul core's cooldown is in seconds: 160 ticks is 8 seconds,
     * against the core's 60.0.
     */
    public static final ForgeConfigSpec.IntValue SOULGREAT_COOLDOWN;

    // ===== 太阳之息 =====
    public static final ForgeConfigSpec.IntValue UMVUTHIS_DRAW;
    public static final ForgeConfigSpec.DoubleValue UMVUTHIS_DAMAGE;
    /**
     * Used in place of the plain draw and damage when all six followers are present, halving draw
     * time and doubling damage at the defaults.
     */
    public static final ForgeConfigSpec.IntValue UMVUTHIS_BOOSTED_DRAW;
    public static final ForgeConfigSpec.DoubleValue UMVUTHIS_BOOSTED_DAMAGE;
    /**
     * Range 0.5 to 100 blocks.
     */
    public static final ForgeConfigSpec.DoubleValue UMVUTHIS_SPAWN_RANGE;

    // ===== 寒风之息 =====
    public static final ForgeConfigSpec.IntValue ICYCRYSTAL_DRAW;
    public static final ForgeConfigSpec.DoubleValue ICYCRYSTAL_DAMAGE;
    /**
     * 40 ticks is the 2 seconds given in the file's text.
     */
    public static final ForgeConfigSpec.IntValue ICYCRYSTAL_FREEZE_DURATION;

    // ===== 蝙蝠弓 =====
    public static final ForgeConfigSpec.IntValue BATBOW_DRAW;
    public static final ForgeConfigSpec.DoubleValue BATBOW_DAMAGE;
    /**
     * The minimum and maximum are each range-checked from 0 to 64 on their own. The spec does not
     * enforce minimum ≤ maximum.
     */
    public static final ForgeConfigSpec.IntValue BATBOW_MIN_BATS;
    public static final ForgeConfigSpec.IntValue BATBOW_MAX_BATS;
    public static final ForgeConfigSpec.DoubleValue BATBOW_SEARCH_RADIUS;
    /**
     * Bat hit damage is base damage × draw × this ratio, so a full draw of 2.0 gives 2.0 × 1.0 ×
     * 0.5 = 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue BATBOW_DMG_RATIO;
    public static final ForgeConfigSpec.DoubleValue BATBOW_LIFESTEAL_RATIO;
    public static final ForgeConfigSpec.DoubleValue BATBOW_BAT_SPEED;
    public static final ForgeConfigSpec.DoubleValue BATBOW_UNHIT_RETURN_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue BATBOW_UNHIT_HEAL_RATIO;
    /**
     * Health cost is flatCost + (2 + 7 × draw) × costPercent. With defaults at full draw that is 0
     * + 9 × 1.0 = 9; at half draw it is 0 + 5.5 × 1.0 = 5.5.
     */
    public static final ForgeConfigSpec.DoubleValue BATBOW_FLAT_COST;
    public static final ForgeConfigSpec.DoubleValue BATBOW_COST_PERCENT;
    /**
     * The floor left after paying is flatKeep + max health × keepPercent. With defaults and 20 max
     * health, that is 1 + 20 × 0 = 1 point.
     */
    public static final ForgeConfigSpec.DoubleValue BATBOW_FLAT_KEEP;
    public static final ForgeConfigSpec.DoubleValue BATBOW_KEEP_PERCENT;
    public static final ForgeConfigSpec.BooleanValue BATBOW_USE_ARROW_DAMAGE;
    /**
     * 0 is the default and the lower bound, and means no cooldown; the cap is 72000 ticks, an
     * hour.
     */
    public static final ForgeConfigSpec.IntValue BATBOW_HEAL_COOLDOWN;
    /**
     * Caps a single heal, so lifesteal above 100 is cut to 100 by default.
     */
    public static final ForgeConfigSpec.DoubleValue BATBOW_HEAL_CAP;

    // ===== 涡流 =====
    public static final ForgeConfigSpec.IntValue VORTEX_DRAW;
    public static final ForgeConfigSpec.DoubleValue VORTEX_DAMAGE;
    /**
     * Refreshed on each stack, per the text written into the file.
     */
    public static final ForgeConfigSpec.IntValue VORTEX_EFFECT_DURATION;
    /**
     * Six tiers of draw-time reduction chosen by stack count. At 4 to 5 stacks a 20-tick draw
     * loses 18%, falling to 16.4 ticks; stacks 12 and above use the last tier.
     */
    public static final ForgeConfigSpec.DoubleValue VORTEX_DRAW_BONUS_2;
    public static final ForgeConfigSpec.DoubleValue VORTEX_DRAW_BONUS_4;
    public static final ForgeConfigSpec.DoubleValue VORTEX_DRAW_BONUS_6;
    public static final ForgeConfigSpec.DoubleValue VORTEX_DRAW_BONUS_8;
    public static final ForgeConfigSpec.DoubleValue VORTEX_DRAW_BONUS_10;
    public static final ForgeConfigSpec.DoubleValue VORTEX_DRAW_BONUS_12;
    /**
     * Phantom arrows deal the source arrow's damage times this, so the default 1.0 copies it
     * exactly.
     */
    public static final ForgeConfigSpec.DoubleValue VORTEX_PHANTOM_DAMAGE_RATIO;
    /**
     * Blocks per second, not per tick like the gauntlet and bat speeds, so 40 is 2 blocks per
     * tick.
     */
    public static final ForgeConfigSpec.DoubleValue VORTEX_PHANTOM_SPEED;
    public static final ForgeConfigSpec.DoubleValue VORTEX_NO_CONSUME_CHANCE;

    // ===== 特殊箭矢 =====
    public static final ForgeConfigSpec.DoubleValue DIAMOND_ARROW_DAMAGE_MULT;
    public static final ForgeConfigSpec.DoubleValue ECHO_ARROW_EXPLOSION_DAMAGE_MULT;

    // ===== 紫水晶感染 =====
    public static final ForgeConfigSpec.IntValue MELTY_TICK_INTERVAL;
    /**
     * Damage per trigger is level × this value, every MELTY_TICK_INTERVAL ticks. At level 3 and
     * the defaults that is 15 every 10 ticks, or 30 per second.
     */
    public static final ForgeConfigSpec.DoubleValue MELTY_DAMAGE_PER_TICK;
    public static final ForgeConfigSpec.IntValue MELTY_DURATION;
    public static final ForgeConfigSpec.IntValue MELTY_MAX_LEVEL;

    /**
     * These binding arrow values are defined while arrowSettings is open, so they are stored in
     * SPEC under that section.
     */
    public static final ForgeConfigSpec.DoubleValue BINDARROW_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue BINDARROW_DURATION;
    /**
     * A fraction of movement speed removed, 0 to 1, so 0.99 leaves 1% speed.
     */
    public static final ForgeConfigSpec.DoubleValue BIND_SLOW_MULTIPLIER;

    // ===== 碎甲箭 =====
    public static final ForgeConfigSpec.DoubleValue BROKENARROW_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue BROKENARROW_DURATION;
    /**
     * A fraction of armour removed, so 20 armour drops to 12 at the default 0.4.
     */
    public static final ForgeConfigSpec.DoubleValue BROKENSHIELD_ARMOR_REDUCTION;

    /**
     * Assigned at the end of the static block once every BUILDER entry is defined, so it holds the
     * root switches and both SPEC sections.
     */
    public static final ForgeConfigSpec SPEC;
    /**
     * Assigned from CORE_BUILDER at the same point. Values defined on CORE_BUILDER anywhere in the
     * block, including those placed among weapon entries, end up here.
     */
    public static final ForgeConfigSpec CORE_SPEC;

    // ===== 箭心之匣 =====
    public static final ForgeConfigSpec.IntValue  CORE_CASE_MAX_CORES;
    /**
     * When true, only enabled cores inside the case count as carried, and loose ones in the
     * inventory or accessory slots are ignored, per the text in the file.
     */
    public static final ForgeConfigSpec.BooleanValue CORE_CASE_ONLY_BOX;

    static {
        // Opened first so that every CORE_BUILDER entry defined after it, in whatever order it
        // appears among the weapon definitions, is stored under the cores section.
        CORE_BUILDER.comment("核心系列（背包携带生效的那些核心物品）的设置").push("cores");
        // Defined before any BUILDER push, so the key lands at the top level of SPEC.
        ENABLE_RECIPES = BUILDER
                .comment("是否启用本模组所有物品的合成配方(默认true)", "设为 false 时禁用本模组所有配方")
                .define("enableRecipes", true);

        // Lower bound 0 and upper bound Double.MAX_VALUE, so any non-negative number passes
        // validation.
        ARROW_DAMAGE_DEFAULT = BUILDER
                .comment("弓弩伤害倍率属性 arrowdamage 的默认值")
                .defineInRange("arrowDamageDefault", 1.0, 0.0, Double.MAX_VALUE);

        // ===== 弓的拉弓时长与伤害 =====
        BUILDER.comment("各弓/弩的拉弓时长(游戏刻, 20≈1秒)与基础伤害").push("weaponSettings");
        // Dotted names are split by Forge into nested tables, so this value is stored at
        // weaponSettings.chrono.drawDuration in the file.
        CHRONO_DRAW   = BUILDER.comment("时序弓拉弓时长(游戏刻)").defineInRange("chrono.drawDuration", 20, 1, 100000);
        CHRONO_DAMAGE = BUILDER.comment("时序弓基础伤害").defineInRange("chrono.baseDamage", 2.0, 0.0, 10000.0);
        CHRONO_BONUS_MULT = BUILDER.comment("时序弓标记结算额外伤害比例(默认1.2 = 累计伤害×1.2)")
                .defineInRange("chrono.bonusMultiplier", 1.2, 0.0, 100.0);
        CHRONO_MARK_DURATION = BUILDER.comment("时序弓标记持续时间(游戏刻, 默认100)")
                .defineInRange("chrono.markDuration", 100, 1, 100000);

        DAEDALUS_DRAW   = BUILDER.comment("代达罗斯弓拉弓时长(游戏刻)").defineInRange("daedalus.drawDuration", 20, 1, 100000);
        DAEDALUS_DAMAGE = BUILDER.comment("代达罗斯弓基础伤害(随蓄力比例线性缩放)").defineInRange("daedalus.baseDamage", 7.0, 0.0, 10000.0);
        WHISTLING_DURATION = BUILDER.comment("哨箭使用时长(秒, 飞出后多久自动收回, 默认7秒)")
                .defineInRange("whistlingarrow.duration", 7.0, 0.0, 600.0);
        WHISTLING_DAMAGE = BUILDER.comment("哨箭基础伤害(默认10.0)")
                .defineInRange("whistlingarrow.damage", 10.0, 0.0, 10000.0);
        DAEDALUS_EFFECTS = BUILDER.comment("代达罗斯弓粒子特效开关(拉弓云朵水滴与箭矢拖尾)")
                .define("daedalus.enableEffects", true);
        // Defined on CORE_BUILDER, so it appears in CORE_SPEC under cores even though it sits
        // between weapon entries here.
        ENABLE_CORE_RITUALS = CORE_BUILDER
                .comment("是否启用核心的\"进度与仪式获取\"(默认true)",
                        "设为 false 时：所有核心的获取仪式都不再判定，对应进度(含进度页)也不会加载与发放；",
                        "物品注册照旧保留，获取方式请自行调整(创造模式、数据包、KubeJS 等)")
                .define("enableCoreRituals", true);
        // Two cases: a player's first copy of a core always drops, and later copies drop at this
        // chance, 1 in 10 by default.
        CORE_DROP_CHANCE_AFTER_FIRST = CORE_BUILDER
                .comment("核心类物品的掉落概率：每个玩家首次获取某种核心时必定掉落(100%)",
                        "已经获取过之后，再次掉落的概率(默认0.1 = 10%)")
                .defineInRange("dropChanceAfterFirst", 0.1, 0.0, 1.0);
        // 0 is accepted, so the transfer need not wait for further full-draw shots.
        DAEDALUS_PROOF_INTERVAL = CORE_BUILDER
                .comment("代达罗斯之证触发间隔：转移一次后需再满蓄力射出多少轮普通箭才会再次转移(默认5)")
                .defineInRange("daedalus.proofShotInterval", 5, 0, 10000);
        SINGULARITY_DRAW   = BUILDER.comment("奇点弓拉弓时长(游戏刻)").defineInRange("singularity.drawDuration", 20, 1, 100000);
        SINGULARITY_DAMAGE = BUILDER.comment("奇点弓基础伤害").defineInRange("singularity.baseDamage", 2.0, 0.0, 10000.0);
        SINGULARITY_EXPLOSION_DAMAGE = BUILDER.comment("奇点爆炸单次基础伤害(每牵引1个实体×此值)")
                .defineInRange("singularity.explosionDamage", 5.0, 0.0, 10000.0);
        SINGULARITY_PULL_OWNER = BUILDER.comment("奇点弓的吸引是否对使用者自己生效(默认false；噬空纳物之心的黑洞不受此项影响，永远不吸使用者)")
                .define("singularity.pullOwner", false);
        BEESHONEY_DRAW   = BUILDER.comment("蜂糖弓拉弓时长(游戏刻)").defineInRange("beeshoney.drawDuration", 20, 1, 100000);
        BEESHONEY_DAMAGE = BUILDER.comment("蜂糖弓基础伤害").defineInRange("beeshoney.baseDamage", 2.0, 0.0, 10000.0);
        BEESHONEY_EFFECTS = BUILDER.comment("蜂糖弓粒子特效开关(射击爆发粒子)").define("beeshoney.enableEffects", true);
        BEESHONEY_TARGET_RANGE = BUILDER.comment("蜂糖弓射空时蜜蜂自动索敌敌人的搜索半径(格, 默认32)").defineInRange("beeshoney.targetRange", 32, 1, 512);
        // The lower bound 0.01 prevents a zero divisor in the damage-to-bee-count rule.
        BEESHONEY_DIVISOR = BUILDER.comment("蜂糖弓伤害转蜜蜂的除数(最终伤害/除数向上取整=蜜蜂数量, 默认1.0)").defineInRange("beeshoney.divisor", 1.0, 0.01, 1000.0);
        BEESHONEY_BEE_DAMAGE = BUILDER.comment("蜂糖弓每只蜜蜂的伤害(默认2.0)").defineInRange("beeshoney.beeDamage", 2.0, 0.0, 10000.0);
        BEESHONEY_USE_ARROW_DAMAGE = BUILDER.comment("蜂糖弓蜜蜂伤害是否受箭矢伤害属性(arrowdamage)影响(默认false)").define("beeshoney.useArrowDamage", false);
        BEESHONEY_BEE_IS_MOB = BUILDER.comment("蜂糖弓蜜蜂是否为生物(默认true)",
                "true = 蜜蜂是生物，会被敌对生物索敌攻击，会死亡",
                "false = 蜜蜂不是生物，不会被索敌且不会死亡（类似蝙蝠弓的蝙蝠）")
                .define("beeshoney.beeIsMob", true);
        BEESHONEY_FIXED_BEE_COUNT = BUILDER.comment("蜂糖弓是否固定召唤一定数量的蜜蜂(默认false)",
                "true = 固定召唤固定数量的蜜蜂",
                "false = 根据伤害计算蜜蜂数量").define("beeshoney.fixedBeeCount", false);
        BEESHONEY_FIXED_BEE_COUNT_VALUE = BUILDER.comment("蜂糖弓固定召唤蜜蜂数量(默认3)").defineInRange("beeshoney.fixedBeeCountValue", 3, 1, 100);
        // Used only when fixedBeeCount is true; per-bee damage is multiplier × arrow damage /
        // fixed count.
        BEESHONEY_FIXED_BEE_DAMAGE_MULTIPLIER = BUILDER.comment("蜂糖弓固定蜜蜂伤害倍率(默认1.0)",
                "当固定召唤数量为true时，每个蜜蜂的伤害 = 倍率 × 箭矢伤害 / 固定蜜蜂数量")
                .defineInRange("beeshoney.fixedBeeDamageMultiplier", 1.0, 0.0, 100.0);

        DUSKLIGHT_DRAW     = BUILDER.comment("昏光弓拉弓时长(游戏刻)").defineInRange("dusklight.drawDuration", 20, 1, 100000);
        DUSKLIGHT_DAMAGE   = BUILDER.comment("昏光弓基础伤害").defineInRange("dusklight.baseDamage", 3.0, 0.0, 10000.0);
        // Measured in in-game day ticks from 0 to 24000, which is one full day, so 6000 is noon.
        DUSKLIGHT_TIME_START = BUILDER.comment("昏光弓时间段效果开始(游戏刻, 默认6000=正午)").defineInRange("dusklight.timeWindowStart", 6000, 0, 24000);
        DUSKLIGHT_TIME_END   = BUILDER.comment("昏光弓时间段效果结束(游戏刻, 默认13000)").defineInRange("dusklight.timeWindowEnd", 13000, 0, 24000);
        DUSKLIGHT_DAMAGE_MULTIPLIER = BUILDER.comment("昏光弓特殊时段伤害倍率(默认4.0)").defineInRange("dusklight.damageMultiplier", 4.0, 0.0, 100.0);
        DUSKLIGHT_GLOW_DURATION = BUILDER.comment("昏光弓特殊时段施加发光时长(游戏刻, 默认600=30秒)").defineInRange("dusklight.glowDuration", 600, 0, 100000);

        // Loading time is stated to scale from this base, with 25 matching the vanilla crossbow
        // and Quick Charge shortening it in proportion.
        NETHERITE_CROSSBOW_DRAW   = BUILDER.comment("下界合金弩装填时长基准(游戏刻)；25 与原版弩一致，快速装填按比例等比缩短")
                .defineInRange("netherite_crossbow.drawDuration", 25, 1, 100000);
        NETHERITE_CROSSBOW_DAMAGE = BUILDER.comment("下界合金弩基础伤害(默认4.0, 附带穿透+1)")
                .defineInRange("netherite_crossbow.baseDamage", 4.0, 0.0, 10000.0);
        WINCH_DAMAGE_MULT     = BUILDER.comment("绞盘重弩基础伤害倍率(相对原版弩, 默认4.0)").defineInRange("winchcrossbow.damageMultiplier", 4.0, 0.0, 10000.0);
        WINCH_LOAD_TIME_MULT  = BUILDER.comment("绞盘重弩装填时长倍率(相对原版弩, 默认2.0 = 装填速度为原版一半)").defineInRange("winchcrossbow.loadTimeMultiplier", 2.0, 0.0, 100.0);
        WINCH_CRANK_DURATION  = BUILDER.comment("绞盘重弩摇满绞盘所需时长(游戏刻, 默认120 = 6秒)").defineInRange("winchcrossbow.crankDuration", 120, 1, 100000);
        WINCH_CRANK_MAX_RATIO = BUILDER.comment("绞盘重弩摇满绞盘后的伤害比例(默认3.0 = 300%)").defineInRange("winchcrossbow.crankMaxRatio", 3.0, 0.0, 10000.0);
        // Clamped to 0 to 1, since it is a fraction of speed removed.
        WINCH_CRANK_SLOW      = BUILDER.comment("绞盘重弩摇盘过程中的移速降低比例(默认0.75 = 减少75%移速)").defineInRange("winchcrossbow.crankSlowAmount", 0.75, 0.0, 1.0);
        // ===== 雪弓 =====
        SNOWBOW_DRAW = BUILDER.comment("雪弓(北国风光)拉弓时长(游戏刻, 100≈5秒)").defineInRange("snowbow.drawDuration", 100, 1, 100000);
        SNOWBOW_DAMAGE = BUILDER.comment("雪弓基础伤害").defineInRange("snowbow.baseDamage", 2.0, 0.0, 10000.0);
        SNOWBOW_BALL_DAMAGE = BUILDER.comment("雪弓追踪雪球单发伤害").defineInRange("snowbow.snowballDamage", 2.0, 0.0, 10000.0);
        SNOWBOW_DURATION_RATIO = BUILDER.comment("雪暴持续时长 = 拉弓时长 × 此比例(默认2.0 = 2倍)")
                .defineInRange("snowbow.durationRatio", 2.0, 0.0, 100.0);
        SNOWBOW_SPAWN_INTERVAL = BUILDER.comment("雪暴召唤雪球的间隔(游戏刻, 默认4)").defineInRange("snowbow.spawnInterval", 4, 1, 100000);
        SNOWBOW_EFFECTS = BUILDER.comment("雪弓(北国风光)蓄力粒子特效开关(降雪)").define("snowbow.enableEffects", true);
        SNOWBOW_USE_ARROW_DAMAGE = BUILDER.comment("雪弓追踪雪球伤害是否受箭矢伤害属性(arrowdamage)影响(默认false)").define("snowbow.useArrowDamage", false);

        // ===== 北国傲雪之景 =====
        SNOWCORE_HIT_INTERVAL = CORE_BUILDER.comment("北国傲雪之景触发间隔：每命中多少支箭召唤一次(默认10)").defineInRange("snowbowcore.hitInterval", 10, 0, 10000);
        SNOWCORE_COUNT        = CORE_BUILDER.comment("北国傲雪之景每次召唤的雪球数量(默认4)").defineInRange("snowbowcore.snowballCount", 4, 0, 64);
        SNOWCORE_SCALE        = CORE_BUILDER.comment("北国傲雪之景召唤雪球的放大倍率(默认5.0, 外观与碰撞箱同步放大)").defineInRange("snowbowcore.snowballScale", 5.0, 0.1, 100.0);
        SNOWCORE_DAMAGE       = CORE_BUILDER.comment("北国傲雪之景召唤雪球的伤害(默认5.0)").defineInRange("snowbowcore.snowballDamage", 5.0, 0.0, 10000.0);

        // ===== 势如破竹 =====
        BAMBOW_DRAW = BUILDER.comment("势如破竹拉弓时长(游戏刻, 默认10 = 普通弓2倍速)").defineInRange("bambow.drawDuration", 10, 1, 100000);
        BAMBOW_DAMAGE = BUILDER.comment("势如破竹基础伤害(默认1.0 = 普通弓一半)").defineInRange("bambow.baseDamage", 1.0, 0.0, 10000.0);
        BAMBOW_MARK_DAMAGE_PERCENT = BUILDER.comment("势如破竹每层标记增伤比例(默认0.05 = 5%)").defineInRange("bambow.markDamagePercent", 0.05, 0.0, 100.0);
        BAMBOW_MARK_MAX_LEVEL = BUILDER.comment("势如破竹标记层数上限(默认20)").defineInRange("bambow.markMaxLevel", 20, 1, 10000);

        // ===== 齿轮弓 =====
        COGWHEEL_DRAW = BUILDER.comment("齿轮弓拉弓时长(游戏刻, 默认20 = 普通弓)").defineInRange("cogwheel.drawDuration", 20, 1, 100000);
        COGWHEEL_DAMAGE = BUILDER.comment("齿轮弓基础伤害(默认2.0 = 普通弓)").defineInRange("cogwheel.baseDamage", 2.0, 0.0, 10000.0);

        // ===== 安山齿轮弓 =====
        ANDESITE_COGWHEEL_DRAW = BUILDER.comment("安山齿轮弓拉弓时长(游戏刻, 默认15 = 普通弓3/4)").defineInRange("andesitecogwheel.drawDuration", 15, 1, 100000);
        ANDESITE_COGWHEEL_DAMAGE = BUILDER.comment("安山齿轮弓基础伤害(默认2.0 = 普通弓)").defineInRange("andesitecogwheel.baseDamage", 2.0, 0.0, 10000.0);

        // ===== 黄铜齿轮弓 =====
        BRASS_COGWHEEL_DRAW = BUILDER.comment("黄铜齿轮弓拉弓时长(游戏刻, 默认13 = 普通弓2/3)").defineInRange("brasscogwheel.drawDuration", 13, 1, 100000);
        // 2.6666667 is 2.0 × 4/3, the factor named in the text.
        BRASS_COGWHEEL_DAMAGE = BUILDER.comment("黄铜齿轮弓基础伤害(默认2.67 = 普通弓4/3)").defineInRange("brasscogwheel.baseDamage", 2.6666667, 0.0, 10000.0);

        // ===== 灼燃之弓 =====
        BLAZING_DRAW = BUILDER.comment("灼燃之弓拉弓时长(游戏刻, 默认30)").defineInRange("blazingbow.drawDuration", 30, 1, 100000);
        BLAZING_DAMAGE = BUILDER.comment("灼燃之弓基础伤害(默认2.0 = 普通弓)").defineInRange("blazingbow.baseDamage", 2.0, 0.0, 10000.0);
        BLAZING_GAUNTLET_BASE_DAMAGE = BUILDER.comment("灼燃之弓下界铁掌未拉满时的基础伤害(默认10.0)").defineInRange("blazingbow.gauntletBaseDamage", 10.0, 0.0, 10000.0);
        BLAZING_GAUNTLET_POWER_BONUS = BUILDER.comment("灼燃之弓下界铁掌未拉满时每级力量附魔提供的额外基础值(默认2.0)").defineInRange("blazingbow.gauntletPowerBonus", 2.0, 0.0, 1000.0);
        BLAZING_GAUNTLET_FULL_DAMAGE = BUILDER.comment("灼燃之弓下界铁掌拉满时的基础伤害(默认15.0)").defineInRange("blazingbow.gauntletFullDamage", 15.0, 0.0, 10000.0);
        BLAZING_GAUNTLET_FULL_POWER_BONUS = BUILDER.comment("灼燃之弓下界铁掌拉满时每级力量附魔提供的额外伤害(默认3.0)").defineInRange("blazingbow.gauntletFullPowerBonus", 3.0, 0.0, 1000.0);
        BLAZING_GAUNTLET_KNOCKBACK_RADIUS = BUILDER.comment("灼燃之弓下界铁掌每级冲击附魔增加的爆炸半径(默认0.3)").defineInRange("blazingbow.gauntletKnockbackRadius", 0.3, 0.0, 100.0);
        // Range 0.1 to 5.0, described as visual only.
        BLAZING_GAUNTLET_SCALE = BUILDER.comment("灼燃之弓下界铁掌视觉缩放比例(默认1.0, 范围0.1~5.0)").defineInRange("blazingbow.gauntletScale", 1.0, 0.1, 5.0);
        BLAZING_GAUNTLET_DAMAGE_BY_ARROW = BUILDER.comment("灼燃之弓下界铁掌撞击伤害是否受箭矢伤害属性(arrowdamage)影响",
                        "true = 铁掌撞击伤害 × 玩家 arrowdamage 属性值",
                        "false = 不受影响，只使用配置的铁掌基础伤害")
                .define("blazingbow.gauntletDamageByArrow", true);
        BLAZING_GAUNTLET_SPEED = BUILDER.comment("灼燃之弓下界铁掌飞行速度(格/刻, 默认1.2)").defineInRange("blazingbow.gauntletSpeed", 1.2, 0.1, 10.0);

        // ===== 丰硕之弓 =====
        FRUIT_DRAW = BUILDER.comment("丰硕之弓拉弓时长(游戏刻, 默认25)").defineInRange("fruitbow.drawDuration", 25, 1, 100000);
        FRUIT_DAMAGE = BUILDER.comment("丰硕之弓基础伤害(默认3.0)").defineInRange("fruitbow.baseDamage", 3.0, 0.0, 10000.0);
        FRUIT_SPORE_INTERVAL = BUILDER.comment("丰硕之弓蓄力时发射孢子的间隔(游戏刻, 默认4)").defineInRange("fruitbow.sporeInterval", 4, 1, 100000);
        FRUIT_SPORE_RADIUS = BUILDER.comment("丰硕之弓孢子爆炸半径(格, 默认1.0)").defineInRange("fruitbow.sporeRadius", 1.0, 0.1, 100.0);
        FRUIT_SPORE_DAMAGE_RATIO = BUILDER.comment("丰硕之弓孢子伤害 = 基础伤害 × 此比例(默认2.0=200%)").defineInRange("fruitbow.sporeDamageRatio", 2.0, 0.0, 100.0);
        FRUIT_SPORE_DAMAGE_BY_ARROW = BUILDER.comment("丰硕之弓孢子伤害是否受箭矢伤害属性(arrowdamage)影响",
                        "true = 孢子伤害 × 玩家 arrowdamage 属性值",
                        "false = 不受影响，只使用配置的孢子伤害")
                .define("fruitbow.sporeDamageByArrow", true);
        FRUIT_NO_CONSUME_CHANCE = BUILDER.comment("丰硕之弓不消耗箭矢的概率(0~1, 默认0.6=60%)").defineInRange("fruitbow.noConsumeChance", 0.6, 0.0, 1.0);

        // ===== 影之弓 =====
        SHADOW_DRAW = BUILDER.comment("影之弓拉弓时长(游戏刻, 默认25)").defineInRange("shadow.drawDuration", 25, 1, 100000);
        SHADOW_DAMAGE = BUILDER.comment("影之弓基础伤害(默认3.0)").defineInRange("shadow.baseDamage", 3.0, 0.0, 10000.0);
        SHADOW_CLONE_CHANCE = BUILDER.comment("影之弓满蓄力时召唤玩家分身的概率(默认0.4=40%)").defineInRange("shadow.cloneChance", 0.4, 0.0, 1.0);
        SHADOW_CLONE_DURATION = BUILDER.comment("影之弓分身持续时长(游戏刻, 默认60=3秒)").defineInRange("shadow.cloneDuration", 60, 1, 100000);
        SHADOW_CLONE_AGRO_RANGE = BUILDER.comment("影之弓分身的索敌范围(格, 默认20)").defineInRange("shadow.cloneAgroRange", 20, 1, 512);
        SHADOW_CLONE_DAMAGE_MULT = BUILDER.comment("影之弓分身的射击伤害比例(默认1.0=100%)",
                        "分身箭矢伤害 = 影之弓基础伤害 × 该比例")
                .defineInRange("shadow.cloneDamageMult", 1.0, 0.0, 100.0);

        // ===== 黯影寂静之窥 =====
        SHADOWCORE_INTERVAL_SECONDS = CORE_BUILDER.comment("黯影寂静之窥的充能间隔(秒, 默认20.0)",
                        "充能完成后，玩家接下来的第一次满蓄力射击会召唤迷你玩家")
                .defineInRange("shadowcore.chargeSeconds", 20.0, 0.05, 100000.0);
        // Clone lifetime in seconds; the default 5.0 is 100 ticks.
        SHADOWCORE_DURATION_SECONDS = CORE_BUILDER.comment("黯影寂静之窥召唤的迷你玩家存在时长(秒, 默认5.0)").defineInRange("shadowcore.cloneDurationSeconds", 5.0, 0.05, 100000.0);
        SHADOWCORE_DAMAGE_MULT = CORE_BUILDER.comment("黯影寂静之窥的迷你玩家射击伤害比例(默认0.8=80%)",
                        "迷你玩家箭矢伤害 = 触发那次射击的箭矢伤害 × 该比例")
                .defineInRange("shadowcore.damageMult", 0.8, 0.0, 100.0);

        // Any shot after charging, not only a full draw, picks up the vortex effect, per the text
        // in the file.
        VORTEXCORE_INTERVAL_SECONDS = CORE_BUILDER.comment("青翠碧漩之核的充能间隔(秒, 默认3.0)",
                        "充能完成后，玩家接下来的第一次射击会带上漩涡效果")
                .defineInRange("vortexcore.chargeSeconds", 3.0, 0.05, 100000.0);
        VORTEXCORE_COUNT = CORE_BUILDER.comment("青翠碧漩之核每根箭矢命中后额外召唤的漩涡箭数量(默认2)").defineInRange("vortexcore.vortexCount", 2, 0, 64);
        VORTEXCORE_DAMAGE_MULT = CORE_BUILDER.comment("青翠碧漩之核的漩涡箭伤害比例(默认0.3=30%)",
                        "漩涡箭伤害 = 召唤它的那根箭矢的伤害 × 该比例")
                .defineInRange("vortexcore.damageMult", 0.3, 0.0, 100.0);

        // Separate from the fruit bow's sporeInterval, so changing that value no longer moves this
        // one.
        FRUITCORE_SPORE_INTERVAL_TICKS = CORE_BUILDER.comment("妖冶生机之叶的孢子发射间隔(游戏刻, 默认8 = 丰硕之弓默认间隔4的两倍)",
                        "独立配置，不再随丰硕之弓的孢子间隔变化")
                .defineInRange("fruitcore.sporeIntervalTicks", 8, 1, 100000);
        // 0 is accepted here.
        FRUITCORE_RECHARGE_SHOTS = CORE_BUILDER.comment("妖冶生机之叶射出该轮箭矢后，需要再满蓄力射出多少轮才能重新充能(默认4)").defineInRange("fruitcore.rechargeShots", 4, 0, 10000);


        // The lower bound is 1. With the default 1, every other volley flies straight.
        TANIMACORE_SHOTS_TO_ARM =CORE_BUILDER.comment("刺骨冰寒之魂每满蓄力射出多少轮箭，让下一轮箭直线飞行(默认1)",
                        "1 = 每隔一轮；2 = 每两轮普通射击后有一轮直线")
                .defineInRange("tanimacore.shotsToArm", 1, 1, 10000);

        // After this many full-draw volleys the next arrow marks what it hits, and the following
        // SLIDERCORE_TRACKING_SHOTS arrows home on that target.
        SLIDERCORE_SHOTS_TO_CHARGE = CORE_BUILDER.comment("魔核滑石之眼每满蓄力射出多少轮箭完成充能(默认8)",
                        "充能完成后射出的箭，命中生物时会标记它")
                .defineInRange("slidercore.shotsToCharge", 8, 1, 10000);
        SLIDERCORE_TRACKING_SHOTS = CORE_BUILDER.comment("魔核滑石之眼标记敌人后，后续多少根箭会追踪该敌人(默认2)").defineInRange("slidercore.trackingShots", 2, 1, 64);
        // Range 1 to 10000 volleys before the charged shot adds thunderballs.
        VALKYRIECORE_SHOTS_TO_CHARGE = CORE_BUILDER.comment("天霆武神之怒每满蓄力射出多少轮箭完成充能(默认5)",
                        "充能完成后射出的那一发会额外射出风暴雷球")
                .defineInRange("valkyriecore.shotsToCharge", 5, 1, 10000);
        // Range 1 to 10, matching the Valkyrie bow's maximum thunderball count.
        VALKYRIECORE_BALL_COUNT = CORE_BUILDER.comment("天霆武神之怒每次额外射出的风暴雷球数量(默认2)",
                        "雷球与女武神之弓的一样会自动索敌并转向追踪")
                .defineInRange("valkyriecore.ballCount", 2, 1, 10);
        VALKYRIECORE_THUNDERBALL_DAMAGE = CORE_BUILDER.comment("天霆武神之怒的风暴雷球伤害(默认2.5, 独立配置)",
                        "不再随女武神之弓的雷球伤害变化；若想要一半，就把它设成女武神之弓雷球伤害的一半")
                .defineInRange("valkyriecore.thunderballDamage", 2.5, 0.0, 10000.0);
        // Ten full-draw volleys by default before the next arrow carries the thunder cloud.
        AIRRUNECORE_SHOTS_TO_CHARGE = CORE_BUILDER.comment("云愠净空之罚每满蓄力射出多少轮箭完成充能(默认10)",
                        "充能完成后射出的那一支箭命中时，会在命中点生成雷云持续电击")
                .defineInRange("airrunecore.shotsToCharge", 10, 1, 10000);
        AIRRUNECORE_LIGHTNING_DAMAGE = CORE_BUILDER.comment("云愠净空之罚的雷云单次电击伤害(默认8.0, 独立配置，与气流无关)")
                .defineInRange("airrunecore.lightningDamage", 8.0, 0.0, 10000.0);
        // Limited to 1 to 200 ticks, the same bounds as the Air Rune bow's own duration.
        AIRRUNECORE_LIGHTNING_DURATION = CORE_BUILDER.comment("云愠净空之罚的雷云持续时长(游戏刻, 默认30)")
                .defineInRange("airrunecore.lightningDuration", 30, 1, 200);
        AIRRUNECORE_DAMAGE_BY_ARROW = CORE_BUILDER.comment("云愠净空之罚的雷云伤害是否受箭矢伤害属性(arrowdamage)影响",
                        "true = 雷云伤害 × 玩家 arrowdamage 属性值")
                .define("airrunecore.lightningDamageByArrow", true);

        SINGULARITYCORE_INTERVAL_SECONDS = CORE_BUILDER.comment("噬空纳物之心的充能间隔(秒, 默认20.0)").defineInRange("singularitycore.chargeSeconds", 20.0, 0.05, 100000.0);
        // Range 0.05 to 1000 seconds; the lower bound is one tick.
        SINGULARITYCORE_PULL_SECONDS = CORE_BUILDER.comment("噬空纳物之心的奇点牵引持续时长(秒, 默认5.0)").defineInRange("singularitycore.pullSeconds", 5.0, 0.05, 1000.0);
        SINGULARITYCORE_PULL_SPEED = CORE_BUILDER.comment("噬空纳物之心的奇点牵引速度(格/秒, 默认2.0)").defineInRange("singularitycore.pullSpeed", 2.0, 0.0, 200.0);
        SINGULARITYCORE_PULL_RADIUS = CORE_BUILDER.comment("噬空纳物之心的奇点牵引范围(格, 默认5.0)").defineInRange("singularitycore.pullRadius", 5.0, 0.5, 64.0);

        // 60 seconds is 1200 ticks between triggers.
        SOULCORE_COOLDOWN_SECONDS = CORE_BUILDER.comment("碎魂残影之刃的触发冷却(秒, 默认60.0 = 一分钟一次)").defineInRange("soulcore.cooldownSeconds", 60.0, 0.05, 100000.0);
        SOULCORE_TELEPORT_RANGE = CORE_BUILDER.comment("碎魂残影之刃的传送距离上限(格, 默认8.0, 与灵魂残响的默认范围一致)",
                        "独立配置，不再随灵魂残响的传送范围变化")
                .defineInRange("soulcore.teleportRange", 8.0, 1.0, 100.0);

        // Both Umvuthis core values are in seconds with the one-tick minimum of 0.05.
        UMVUTHISCORE_COOLDOWN_SECONDS = CORE_BUILDER.comment("乌姆塔纳之面的充能间隔(秒, 默认8.0)").defineInRange("umvuthiscore.cooldownSeconds", 8.0, 0.05, 100000.0);
        UMVUTHISCORE_SUMMON_SECONDS = CORE_BUILDER.comment("乌姆塔纳之面召唤的随从最多存在时长(秒, 默认30.0)").defineInRange("umvuthiscore.summonSeconds", 30.0, 0.05, 100000.0);

        ICYCRYSTALCORE_COOLDOWN_SECONDS = CORE_BUILDER.comment("凌冽寒风之冻的充能间隔(秒, 默认16.0)").defineInRange("icycrystalcore.cooldownSeconds", 16.0, 0.05, 100000.0);

        // Tanima bow entries resume on BUILDER, so they stay inside weaponSettings in SPEC.
        TANIMA_DRAW = BUILDER.comment("灵魂弹射器拉弓时长(游戏刻, 默认25)").defineInRange("tanimabow.drawDuration", 25, 1, 100000);
        TANIMA_DAMAGE = BUILDER.comment("灵魂弹射器基础伤害(默认4.0)").defineInRange("tanimabow.baseDamage", 4.0, 0.0, 10000.0);
        TANIMA_MAX_FLIGHT = BUILDER.comment("灵魂弹射器箭矢最大飞行距离(格, 默认300)").defineInRange("tanimabow.maxFlightDistance", 300, 1, 1000000);
        // The bonus follows 1 + distance / 2 × percent / 100, so 50 blocks at 1% gives 1 + 25 ×
        // 0.01 = 1.25.
        TANIMA_DISTANCE_BONUS = BUILDER.comment("灵魂弹射器\"距离越远，伤害越高\"：每 2 格飞行距离的额外伤害加成(%, 默认1.0)",
                        "最终伤害 = 原伤害 × (1 + 飞行距离 / 2 × 该加成%)",
                        "默认值下：飞 100 格为 1.5 倍、200 格为 2.0 倍、300 格(上限)为 2.5 倍")
                .defineInRange("tanimabow.distanceDamageBonusPercent", 1.0, 0.0, 100.0);
        SLIDER_DAMAGE = BUILDER.comment("滑石魔弓基础伤害(默认3.0)").defineInRange("sliderbow.baseDamage", 3.0, 0.0, 10000.0);
        // The text calls this the base draw time of 20 ticks.
        SLIDER_DRAW = BUILDER.comment("滑石魔弓基础拉弓时长(游戏刻, 默认20)").defineInRange("sliderbow.drawDuration", 20, 1, 100000);
        SLIDER_TRACKING_SHOTS = BUILDER.comment("滑石魔弓标记目标后追踪箭的数量(默认5)").defineInRange("sliderbow.trackingShots", 5, 1, 100);
        SLIDER_TRACKING_DAMAGE_MULTIPLIER = BUILDER.comment("滑石魔弓追踪箭伤害倍率(默认1.3=130%%)").defineInRange("sliderbow.trackingDamageMultiplier", 1.3, 1.0, 100.0);
        SLIDER_DROP_CHANCE = BUILDER.comment("滑石魔弓从天境 Slider BOSS 掉落的概率(0~1, 默认0.5 = 50%%)",
                "1.0 = 100% 必掉, 0 = 不掉落").defineInRange("sliderbow.dropChance", 0.5, 0.0, 1.0);

        GRAVITITE_DRAW = BUILDER.comment("重力晶弓拉弓时长(游戏刻, 默认15)").defineInRange("gravititebow.drawDuration", 15, 1, 100000);
        GRAVITITE_DAMAGE = BUILDER.comment("重力晶弓基础伤害(默认2.0)").defineInRange("gravititebow.baseDamage", 2.0, 0.0, 10000.0);
        GRAVITITE_PULL_DISTANCE = BUILDER.comment("重力晶弓牵引判定距离(格, 默认10)",
                        "两个命中点距离小于该值时触发牵引，否则切换锚点类型")
                .defineInRange("gravititebow.pullDistance", 10.0, 1.0, 512.0);
        GRAVITITE_PULL_SPEED = BUILDER.comment("重力晶弓生物牵引速度(格/秒, 默认5)").defineInRange("gravititebow.pullSpeed", 5.0, 0.1, 64.0);
        GRAVITITE_PULL_DURATION = BUILDER.comment("重力晶弓生物牵引持续时长(游戏刻, 默认10=0.5秒)").defineInRange("gravititebow.pullDuration", 10, 1, 100000);
        // The default pair gives 2.0 × 5.0 = 10 collision damage, as stated in the text.
        GRAVITITE_COLLISION_DAMAGE_MULT = BUILDER.comment("重力晶弓牵引碰撞伤害倍率(默认5.0=2×5=10点)",
                        "被牵引生物碰撞到锚点物块或另一生物时造成 基础伤害 × 该配置值 的伤害(配置的基础伤害x配置数值)",
                        "注意：该碰撞伤害使用 gravitite 伤害类型，无视护甲与魔法抗性")
                .defineInRange("gravititebow.collisionDamageMult", 5.0, 0.0, 1000.0);

        VALKYRIE_DRAW = BUILDER.comment("女武神之弓拉弓时长(游戏刻, 默认15)").defineInRange("valkyriebow.drawDuration", 15, 1, 100000);
        VALKYRIE_DAMAGE = BUILDER.comment("女武神之弓基础伤害(默认3.0)").defineInRange("valkyriebow.baseDamage", 3.0, 0.0, 10000.0);
        VALKYRIE_THUNDERBALL_DAMAGE = BUILDER.comment("女武神之弓风暴雷球基础伤害(默认5.0)").defineInRange("valkyriebow.thunderballDamage", 5.0, 0.0, 10000.0);
        VALKYRIE_THUNDERBALL_EXPLOSION = BUILDER.comment("女武神之弓风暴雷球爆炸半径(默认1.8格)").defineInRange("valkyriebow.thunderballExplosionRadius", 1.8, 0.0, 100.0);
        // Capped at 10 even though the range check alone would allow more configs.
        VALKYRIE_MAX_THUNDERBALLS = BUILDER.comment("女武神之弓最大风暴雷球数量：初始拉弓1个，蓄满3个(默认3)").defineInRange("valkyriebow.maxThunderballs", 3, 1, 10);
        VALKYRIE_THUNDERBALL_LIFETIME = BUILDER.comment("女武神之弓风暴雷球最大存活时间(游戏刻, 默认200 = 10秒)").defineInRange("valkyriebow.thunderballLifetime", 200, 20, 1200);
        VALKYRIE_THUNDERBALL_SPEED = BUILDER.comment("女武神之弓风暴雷球飞行速度(格/刻, 默认0.6)").defineInRange("valkyriebow.thunderballSpeed", 0.6, 0.1, 5.0);
        VALKYRIE_HOMING_RANGE = BUILDER.comment("女武神之弓风暴雷球自动索敌范围(格, 默认30)").defineInRange("valkyriebow.homingRange", 30.0, 5.0, 100.0);
        VALKYRIE_TURN_RATE = BUILDER.comment("女武神之弓风暴雷球每tick转向比例(0~1, 默认0.3)").defineInRange("valkyriebow.turnRate", 0.3, 0.05, 1.0);
        VALKYRIE_DAMAGE_BY_ARROW = BUILDER.comment("女武神之弓风暴雷球伤害是否受箭矢伤害属性(arrowdamage)影响",
                        "true = 风暴雷球伤害 × 玩家 arrowdamage 属性值",
                        "false = 不受影响，只使用配置的风暴雷球基础伤害")
                .define("valkyriebow.thunderballDamageByArrow", true);
        VALKYRIE_DROP_CHANCE = BUILDER.comment("女武神之弓从天境 Valkyrie Queen BOSS 掉落的概率(0~1, 默认0.5 = 50%%)",
                "1.0 = 100% 必掉, 0 = 不掉落").defineInRange("valkyriebow.dropChance", 0.5, 0.0, 1.0);

        NAGA_DRAW = BUILDER.comment("娜迦之屠拉弓时长(游戏刻, 默认25)").defineInRange("nagabow.drawDuration", 25, 1, 100000);
        NAGA_DAMAGE = BUILDER.comment("娜迦之屠基础伤害(默认2.0)").defineInRange("nagabow.baseDamage", 2.0, 0.0, 10000.0);
        NAGA_BOUNCE_DISTANCE = BUILDER.comment("娜迦之屠弹射识别距离(格, 默认1.0)").defineInRange("nagabow.bounceDistance", 1.0, 0.1, 100.0);
        NAGA_MAX_BOUNCES = BUILDER.comment("娜迦之屠最大弹射次数(默认3)").defineInRange("nagabow.maxBounces", 3, 0, 100);
        NAGA_BOUNCE_DECAY = BUILDER.comment("娜迦之屠每次弹射伤害衰减比例(默认0.5 = 50%)").defineInRange("nagabow.bounceDecay", 0.5, 0.0, 1.0);

        WORMKILLER_MAX_TRACK = BUILDER.comment("蠕虫杀手一次命中最多追击的碰撞框数量(默认5)").defineInRange("wormkiller.maxTrack", 5, 1, 64);
        WORMKILLER_INTERVAL = BUILDER.comment("蠕虫杀手每次追击之间的间隔(游戏刻, 默认2)").defineInRange("wormkiller.trackInterval", 2, 0, 100);
        WORMKILLER_DAMAGE_DECAY = BUILDER.comment("蠕虫杀手追击箭相对主箭的伤害衰减比例(默认0.5 = 50%)").defineInRange("wormkiller.damageDecay", 0.5, 0.0, 1.0);

        FIERY_DRAW = BUILDER.comment("炽铁弓拉弓时长(游戏刻, 默认20)").defineInRange("fierybow.drawDuration", 20, 1, 100000);
        FIERY_DAMAGE = BUILDER.comment("炽铁弓基础伤害(默认3.0)").defineInRange("fierybow.baseDamage", 3.0, 0.0, 10000.0);
        FIERY_EFFECT_DURATION = BUILDER.comment("炽血效果持续时间(秒, 默认3)").defineInRange("fieryeffect.duration", 3, 1, 1000);
        FIERY_MAX_LAYERS = BUILDER.comment("炽血最大层数(默认10)").defineInRange("fieryeffect.maxLayers", 10, 1, 100);
        FIERY_SPEED_PER_LAYER = BUILDER.comment("每层炽血移速加成比例(默认0.05 = 5%)").defineInRange("fieryeffect.speedPerLayer", 0.05, 0.0, 5.0);
        FIERY_DAMAGE_INTERVAL = BUILDER.comment("炽血伤害间隔(游戏刻, 默认5 = 0.25秒)").defineInRange("fieryeffect.damageInterval", 5, 1, 1000);
        FIERY_DAMAGE_PER_INTERVAL = BUILDER.comment("每层炽血每次间隔造成的伤害(默认0.5)").defineInRange("fieryeffect.damagePerInterval", 0.5, 0.0, 10000.0);
        FIERY_EXPLOSION_DAMAGE = BUILDER.comment("炽血满层后引爆伤害(默认50)").defineInRange("fieryeffect.explosionDamage", 50.0, 0.0, 10000.0);

        ARMORSHARD_DRAW = BUILDER.comment("骑士之锐拉弓时长(游戏刻, 默认30)").defineInRange("armorshardbow.drawDuration", 30, 1, 100000);
        ARMORSHARD_DAMAGE = BUILDER.comment("骑士之锐基础伤害(默认4.0)").defineInRange("armorshardbow.baseDamage", 4.0, 0.0, 10000.0);
        ARMORSHARD_BONUS_MULT = BUILDER.comment("骑士之锐额外伤害 = 目标护甲值 × 此倍率(默认1.0)").defineInRange("armorshardbow.armorBonusMultiplier", 1.0, 0.0, 100.0);

        AIRRUNE_DRAW = BUILDER.comment("气流拉弓时长(游戏刻, 默认15)").defineInRange("airrunebow.drawDuration", 15, 1, 100000);
        AIRRUNE_DAMAGE = BUILDER.comment("气流基础伤害(默认3.0)").defineInRange("airrunebow.baseDamage", 3.0, 0.0, 10000.0);
        AIRRUNE_LIGHTNING_DAMAGE = BUILDER.comment("气流电爆冲击波单次伤害(默认8.0)").defineInRange("airrunebow.lightningDamage", 8.0, 0.0, 10000.0);
        AIRRUNE_LIGHTNING_DURATION = BUILDER.comment("气流电爆冲击波持续时长(游戏刻, 默认30)").defineInRange("airrunebow.lightningDuration", 30, 1, 200);
        AIRRUNE_LIGHTNING_DAMAGE_BY_ARROW = BUILDER.comment("气流电爆冲击波伤害是否受箭矢伤害属性(arrowdamage)影响",
                        "true = 冲击波伤害 × 玩家 arrowdamage 属性值",
                        "false = 忽略 arrowdamage 属性")
                .define("airrunebow.lightningDamageByArrow", true);
        PORTALSHARD_DRAW = BUILDER.comment("分子重组机拉弓时长(游戏刻, 默认50)").defineInRange("portalshardbow.drawDuration", 50, 1, 100000);
        PORTALSHARD_DAMAGE = BUILDER.comment("分子重组机基础伤害(默认6.0)").defineInRange("portalshardbow.baseDamage", 6.0, 0.0, 10000.0);
        // Weights are integers from 0 to 1000000 and are checked independently.
        PORTALSHARD_PCT_WEIGHT = BUILDER.comment("分子重组机：额外造成对方3%最大生命值伤害的权重(默认990)").defineInRange("portalshardbow.percentWeight", 990, 0, 1000000);
        PORTALSHARD_ARMOR_WEIGHT = BUILDER.comment("分子重组机：完全移除对方护甲与魔法抗性的权重(默认9)").defineInRange("portalshardbow.armorStripWeight", 9, 0, 1000000);
        PORTALSHARD_DEATH_WEIGHT = BUILDER.comment("分子重组机：使目标直接死亡并产出2~4倍掉落物的权重(默认1)").defineInRange("portalshardbow.deathWeight", 1, 0, 1000000);
        PORTALSHARD_PERCENT = BUILDER.comment("分子重组机：3%最大生命值伤害的比例(默认0.03)").defineInRange("portalshardbow.percentDamage", 0.03, 0.0, 1.0);
        // The text names die() as the path for bosses when this is true.
        PORTALSHARD_DEATH_ON_BOSS = BUILDER.comment("分子重组机：直接死亡特效对BOSS生效(默认true)",
                        "true=直接死亡对BOSS有效(通过 die() 强制死亡)",
                        "false=BOSS免疫直接死亡，仅对普通生物生效")
                .define("portalshardbow.deathOnBoss", true);
        SOULGREAT_DRAW = BUILDER.comment("灵魂残响拉弓时长(游戏刻, 默认20)").defineInRange("soulgreatbow.drawDuration", 20, 1, 100000);
        SOULGREAT_DAMAGE = BUILDER.comment("灵魂残响基础伤害(默认3.0)").defineInRange("soulgreatbow.baseDamage", 3.0, 0.0, 10000.0);
        SOULGREAT_TELEPORT_RANGE = BUILDER.comment("灵魂残响受击传送范围(格, 默认8)").defineInRange("soulgreatbow.teleportRange", 8.0, 1.0, 100.0);
        // Between teleports; 160 ticks at 20 per second is 8 seconds.
        SOULGREAT_COOLDOWN = BUILDER.comment("灵魂残响传送冷却时长(游戏刻, 默认160 = 8秒)").defineInRange("soulgreatbow.cooldownTicks", 160, 1, 100000);

        UMVUTHIS_DRAW = BUILDER.comment("太阳之息拉弓时长(游戏刻, 默认20)").defineInRange("umvuthisbow.drawDuration", 20, 1, 100000);
        UMVUTHIS_DAMAGE = BUILDER.comment("太阳之息基础伤害(默认2.0)").defineInRange("umvuthisbow.baseDamage", 2.0, 0.0, 10000.0);
        UMVUTHIS_BOOSTED_DRAW = BUILDER.comment("太阳之息六随从在场时的强化拉弓时长(游戏刻, 默认10)").defineInRange("umvuthisbow.boostedDrawDuration", 10, 1, 100000);
        UMVUTHIS_BOOSTED_DAMAGE = BUILDER.comment("太阳之息六随从在场时的强化基础伤害(默认4.0)").defineInRange("umvuthisbow.boostedBaseDamage", 4.0, 0.0, 10000.0);
        UMVUTHIS_SPAWN_RANGE = BUILDER.comment("太阳之息召唤随从的范围(格, 默认3.0)").defineInRange("umvuthisbow.spawnRange", 3.0, 0.5, 100.0);

        ICYCRYSTAL_DRAW = BUILDER.comment("寒风之息拉弓时长(游戏刻, 默认30)").defineInRange("icycrystalbow.drawDuration", 30, 1, 100000);
        ICYCRYSTAL_DAMAGE = BUILDER.comment("寒风之息基础伤害(默认3.0)").defineInRange("icycrystalbow.baseDamage", 3.0, 0.0, 10000.0);
        ICYCRYSTAL_FREEZE_DURATION = BUILDER.comment("寒风之息冻结时长(游戏刻, 默认40 = 2秒)").defineInRange("icycrystalbow.freezeDuration", 40, 1, 100000);

        BATBOW_DRAW = BUILDER.comment("蝙蝠弓拉弓时长(游戏刻, 默认20)").defineInRange("batbow.drawDuration", 20, 1, 100000);
        // Per the text, this is also the baseline for the health paid when firing.
        BATBOW_DAMAGE = BUILDER.comment("蝙蝠弓基础伤害(默认2.0, 也是发射时消耗的血量基准)").defineInRange("batbow.baseDamage", 2.0, 0.0, 10000.0);
        BATBOW_MIN_BATS = BUILDER.comment("蝙蝠弓最小蝙蝠数量(默认2)").defineInRange("batbow.minBats", 2, 0, 64);
        BATBOW_MAX_BATS = BUILDER.comment("蝙蝠弓最大蝙蝠数量(默认4, 按拉弓时长在最小与最大之间取)").defineInRange("batbow.maxBats", 4, 0, 64);
        BATBOW_SEARCH_RADIUS = BUILDER.comment("蝙蝠搜寻生物半径(格, 默认3.0)").defineInRange("batbow.searchRadius", 3.0, 0.0, 100.0);
        BATBOW_DMG_RATIO = BUILDER.comment("蝙蝠撞击造成伤害 = 弓基础伤害×蓄力×此比例(默认0.5, 即普通弓拉满伤害的一半)").defineInRange("batbow.damageRatio", 0.5, 0.0, 100.0);
        BATBOW_LIFESTEAL_RATIO = BUILDER.comment("蝙蝠飞回后为玩家恢复血量 = 其造成伤害×此比例(默认1.0)").defineInRange("batbow.lifestealRatio", 1.0, 0.0, 100.0);
        BATBOW_BAT_SPEED = BUILDER.comment("蝙蝠飞行速度(格/刻, 默认0.7)").defineInRange("batbow.batSpeed", 0.7, 0.01, 10.0);
        BATBOW_UNHIT_RETURN_DISTANCE = BUILDER.comment("蝙蝠未命中目标时，直线飞行多少格后飞回玩家(默认60)").defineInRange("batbow.unhitReturnDistance", 60.0, 1.0, 1000.0);
        // With 10 health paid for 4 bats, each carries 2.5, so each unhit bat that returns
        // restores 2.5 × this ratio.
        BATBOW_UNHIT_HEAL_RATIO = BUILDER.comment("未命中蝙蝠飞回被回收后，为玩家补充\"该蝙蝠分摊的血量\"的比例(默认1.0=全额)",
                        "例如消耗10血射出4只，每只分摊2.5，未命中3只回收后各恢复2.5×此比例")
                .defineInRange("batbow.unhitHealRatio", 1.0, 0.0, 1.0);
        BATBOW_FLAT_COST = BUILDER.comment("蝙蝠弓射箭时消耗的固定生命值(默认0)").defineInRange("batbow.flatCost", 0.0, 0.0, 10000.0);
        // The cost term uses the vanilla full-draw formula 2 + 7 × draw, not BATBOW_DAMAGE.
        BATBOW_COST_PERCENT = BUILDER.comment("蝙蝠弓射箭时额外消耗\"造成的伤害(普通弓满拉伤害 2+7×蓄力)\"的百分比(默认1.0)",
                        "扣血 = flatCost + (2+7×蓄力) × costPercent；满蓄力默认扣 0 + 9×1.0 = 9 点")
                .defineInRange("batbow.costPercent", 1.0, 0.0, 100.0);
        BATBOW_FLAT_KEEP = BUILDER.comment("蝙蝠弓扣血后给玩家留下的固定生命值(默认1)").defineInRange("batbow.flatKeep", 1.0, 0.0, 10000.0);
        // Range 0 to 1 as a fraction of max health kept.
        BATBOW_KEEP_PERCENT = BUILDER.comment("蝙蝠弓扣血后额外保留\"玩家最大生命值\"的百分比(默认0)",
                        "留下血量 = flatKeep + 玩家最大生命值 × keepPercent；默认 1 + 0 = 1 点")
                .defineInRange("batbow.keepPercent", 0.0, 0.0, 1.0);
        BATBOW_USE_ARROW_DAMAGE = BUILDER.comment("蝙蝠弓蝙蝠撞击伤害是否受箭矢伤害属性(arrowdamage)影响(默认false)").define("batbow.useArrowDamage", false);
        BATBOW_HEAL_COOLDOWN = BUILDER.comment("蝙蝠弓回血冷却间隔(刻, 默认0=无冷却)").defineInRange("batbow.healCooldown", 0, 0, 72000);
        BATBOW_HEAL_CAP = BUILDER.comment("蝙蝠弓单次回血最多回复血量(默认100.0)").defineInRange("batbow.healCap", 100.0, 0.0, 10000.0);

        VORTEX_DRAW = BUILDER.comment("涡流拉弓时长(游戏刻, 默认20)").defineInRange("vortex.drawDuration", 20, 1, 100000);
        VORTEX_DAMAGE = BUILDER.comment("涡流基础伤害(默认3.0)").defineInRange("vortex.baseDamage", 3.0, 0.0, 10000.0);
        VORTEX_EFFECT_DURATION = BUILDER.comment("漩涡状态持续时间(游戏刻, 默认40 = 2秒)，每次叠加都会刷新").defineInRange("vortex.effectDuration", 40, 1, 100000);
        // Each tier is a fraction from 0 to 1 cut from draw time, so 0.10 turns a 20-tick draw
        // into 18 ticks.
        VORTEX_DRAW_BONUS_2  = BUILDER.comment("漩涡2~3层时的拉弓时长减免比例(默认0.10 = -10%)").defineInRange("vortex.drawBonus2to3", 0.10, 0.0, 1.0);
        VORTEX_DRAW_BONUS_4  = BUILDER.comment("漩涡4~5层时的拉弓时长减免比例(默认0.18 = -18%)").defineInRange("vortex.drawBonus4to5", 0.18, 0.0, 1.0);
        VORTEX_DRAW_BONUS_6  = BUILDER.comment("漩涡6~7层时的拉弓时长减免比例(默认0.25 = -25%)").defineInRange("vortex.drawBonus6to7", 0.25, 0.0, 1.0);
        VORTEX_DRAW_BONUS_8  = BUILDER.comment("漩涡8~9层时的拉弓时长减免比例(默认0.31 = -31%)").defineInRange("vortex.drawBonus8to9", 0.31, 0.0, 1.0);
        VORTEX_DRAW_BONUS_10 = BUILDER.comment("漩涡10~11层时的拉弓时长减免比例(默认0.36 = -36%)").defineInRange("vortex.drawBonus10to11", 0.36, 0.0, 1.0);
        VORTEX_DRAW_BONUS_12 = BUILDER.comment("漩涡12层及以上时的拉弓时长减免比例(默认0.40 = -40%)").defineInRange("vortex.drawBonus12plus", 0.40, 0.0, 1.0);
        VORTEX_PHANTOM_DAMAGE_RATIO = BUILDER.comment("幻影箭造成的伤害 = 生成它的箭造成的伤害 × 此比例(默认1.0 = 100%)").defineInRange("vortex.phantomDamageRatio", 1.0, 0.0, 100.0);
        VORTEX_PHANTOM_SPEED = BUILDER.comment("幻影箭飞行速度(格/秒, 默认40)").defineInRange("vortex.phantomSpeed", 40.0, 0.1, 1000.0);
        VORTEX_NO_CONSUME_CHANCE = BUILDER.comment("涡流不消耗箭矢的概率(0~1, 默认0.6 = 60%)").defineInRange("vortex.noConsumeChance", 0.6, 0.0, 1.0);
        // Closes weaponSettings so that arrowSettings is opened next to it rather than nested
        // inside it.
        BUILDER.pop();

        // ===== 特殊箭矢 =====
        BUILDER.comment("特殊箭矢的额外伤害参数").push("arrowSettings");
        // A damage multiplier, so a 2.0-damage arrow reaches 2.6 at 1.3.
        DIAMOND_ARROW_DAMAGE_MULT = BUILDER.comment("钻石箭增伤倍率(默认1.3 = +30%)").defineInRange("diamondArrow.damageMultiplier", 1.3, 0.0, 100.0);
        ECHO_ARROW_EXPLOSION_DAMAGE_MULT = BUILDER.comment("回响箭爆炸伤害倍率(默认4.0 ：命中2点，爆炸箭矢基础0蓄力伤害2.0 x 3 = 6点)").defineInRange("echoArrow.explosionDamageMultiplier", 3.0, 0.0, 100.0);
        MELTY_TICK_INTERVAL = BUILDER.comment("紫水晶感染每(此值)游戏刻触发一次伤害(默认10)").defineInRange("melty.tickInterval", 10, 1, 100000);
        // Multiplied by the effect level on each trigger.
        MELTY_DAMAGE_PER_TICK = BUILDER.comment("紫水晶感染每次触发的基础伤害(每层×此值, 默认5)").defineInRange("melty.damagePerTick", 5.0, 0.0, 10000.0);
        MELTY_DURATION = BUILDER.comment("融化箭施加紫水晶感染的时长(游戏刻, 默认40=2秒)").defineInRange("melty.duration", 40, 1, 100000);
        MELTY_MAX_LEVEL = BUILDER.comment("融化箭紫水晶感染最高等级(默认3)").defineInRange("melty.maxLevel", 3, 1, 100);
        BINDARROW_DAMAGE_MULTIPLIER = BUILDER.comment("束缚箭相对原版箭矢的伤害倍率(默认1.0 = 与原版相同)").defineInRange("bindArrow.damageMultiplier", 1.0, 0.0, 100.0);
        BINDARROW_DURATION = BUILDER.comment("束缚箭施加藤蔓缠绕的时长(游戏刻, 默认5 = 0.25秒)").defineInRange("bindArrow.duration", 5, 1, 100000);
        // Near-total slow at 0.99; 1.0 would remove all movement speed.
        BIND_SLOW_MULTIPLIER = BUILDER.comment("藤蔓缠绕减少的移动速度比例(默认0.99 = 减少99%移速)").defineInRange("bind.slowMultiplier", 0.99, 0.0, 1.0);
        BROKENARROW_DAMAGE_MULTIPLIER = BUILDER.comment("碎甲箭相对原版箭矢的伤害倍率(默认1.2)").defineInRange("brokenArrow.damageMultiplier", 1.2, 0.0, 100.0);
        BROKENARROW_DURATION = BUILDER.comment("碎甲箭施加碎甲效果的时长(游戏刻, 默认60 = 3秒)").defineInRange("brokenArrow.duration", 60, 1, 100000);
        // Defined in arrowSettings although it controls the effect rather than the arrow.
        BROKENSHIELD_ARMOR_REDUCTION = BUILDER.comment("碎甲效果减少的护甲比例(默认0.4 = 减少40%护甲)").defineInRange("brokenShield.armorReduction", 0.4, 0.0, 1.0);
        // Ends arrowSettings; no BUILDER entries follow, so SPEC is complete from here.
        BUILDER.pop();

        // ===== 箭心之匣 =====
        CORE_BUILDER.comment(
                "箭心之匣：收纳核心的匣子。",
                "匣内核心默认启用，界面里右键某个核心可停用它；",
                "启用中的匣内核心与「带在身上」等价（见 CoreItem#isCarried）。")
                .push("coreCase");
        // Nested in coreCase under cores, stored as an integer count capped at the case's 63
        // slots.
        CORE_CASE_MAX_CORES = CORE_BUILDER
                .comment(
                        "匣内可放置核心的最大数量 (默认: 63 = 全部格子)",
                        "达到上限后：界面里放不进新的核心（把已有核心拿出来腾出位置即可）；",
                        "若把上限调小到低于匣内现有数量，已经在里面的核心不受影响、照常生效。")
                .defineInRange("maxCores", 63, 0, 63);
        // Defaults to false, so cores carried outside the case still count.
        CORE_CASE_ONLY_BOX = CORE_BUILDER
                .comment(
                        "是否仅匣内核心生效 (默认: false = 与以前一致，核心带在身上也生效)",
                        "true：只有收进箭心之匣且「启用中」的核心才算携带 ——",
                        "背包 / 饰品栏里单独放着的核心一律不生效，",
                        "tooltip 会写明「带在身上但不生效」，槽位也不再打金边。")
                .define("onlyBoxCores", false);
        // Closes the coreCase section opened just above it.
        CORE_BUILDER.pop();

        // Must come after every BUILDER define and pop, since only entries defined before this
        // call become part of SPEC.
        SPEC = BUILDER.build();
        // Built last, after the coreCase pop, in the same way for CORE_SPEC.
        CORE_SPEC = CORE_BUILDER.build();
    }

    /**
     * The class-level subscriber annotation places this on the MOD bus, which is why it is static.
     * ModConfigEvent covers both loading and reloading.
     */
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent event) {
        // Runs for any config event of this mod, including CORE_SPEC's, and simply re-reads the
        // same value each time. Until the first event, the static double stays at Java's default
        // of 0.0.
        arrowDamageDefault = ARROW_DAMAGE_DEFAULT.get();
    }

    /** arrowDamageDefault 的缓存值，在配置载入/重载时由 onLoad 刷新。 */
    public static double arrowDamageDefault;
}
