/*
 * FruitBowItem is a ConfigurableBowItem that launches FruitSpore projectiles on a tick interval
 * while drawn and fires a charge-scaled arrow on release. LAST_FIRE_TICK links the three use
 * phases: m_7203_ seeds a shooter's tick, m_5929_ compares against it and advances it on each
 * spore, and m_5551_ removes it. The enchantment f_44952_, which FieryBowItem reads as its
 * infinity flag, is refused both at the table and from books. A configured chance can spare ammo
 * on each shot. fireSpore is static and is also called by FruitCoreItem.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.FruitSpore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

public class FruitBowItem extends ConfigurableBowItem {

    /**
     * Entries are keyed by the entity object and live from the start of use until release or
     * clearFireTicks.
     */
    private static final Map<LivingEntity, Long> LAST_FIRE_TICK =
            new ConcurrentHashMap<>(); // the client and server threads both fire in singleplayer

    public static void clearFireTicks() { LAST_FIRE_TICK.clear(); }

    public FruitBowItem(Item.Properties properties) { super(properties); }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment ench) {
        // Only f_44952_ is refused here, and every other enchantment defers to the parent rule.
        if (ench == Enchantments.f_44952_) return false;
        return super.canApplyAtEnchantingTable(stack, ench);
    }

    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {

        // Only books matching Items.f_42690_ are inspected, and a single f_44952_ entry rejects
        // the whole book.
        if (book.m_150930_(Items.f_42690_)) {
            Map<Enchantment, Integer> bookEnchants =
                    EnchantmentHelper.m_44831_(book);
            for (Map.Entry<Enchantment, Integer> entry : bookEnchants.entrySet()) {
                if (entry.getKey() == Enchantments.f_44952_) return false;
            }
        }
        return super.isBookEnchantable(stack, book);
    }

    @Override
    public void m_7373_(
            ItemStack stack,
            Level level,
            List<Component> tip,
            TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.toasts_bows.fruitbow"));
        // A chance of 0.25 is shown as 25.
        int percent = (int) Math.round(Config.FRUIT_NO_CONSUME_CHANCE.get() * 100.0);
        tip.add(Component.m_237110_("tooltip.toasts_bows.fruitbow.no_consume", percent));
    }

    @Override
    protected int getDrawDuration() { return Config.FRUIT_DRAW.get(); }

    /**
     * Because the fixed duration is 72000, a release with 71980 ticks left gives a charge of 20.
     */
    @Override
    public int m_8105_(ItemStack stack) { return 72000; }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(player).m_41619_();
        ItemStack ammo = player.m_6298_(stack);
        boolean hasArrow = !ammo.m_41619_() && !MagicQuiverItem.isEmptyQuiver(ammo);

        InteractionResultHolder<ItemStack> ret =
                ForgeEventFactory.onArrowNock(stack, level, player, hand, hasArrow || hasQuiver);
        if (ret != null) return ret;

        if (!player.m_150110_().f_35937_ && !hasArrow && !hasQuiver) {
            return InteractionResultHolder.m_19100_(stack);
        } else {
            player.m_6672_(hand);
            // Seeding the start tick makes the first spore wait a full interval instead of firing
            // at once.
            LAST_FIRE_TICK.put(player, level.m_46467_());
            return InteractionResultHolder.m_19096_(stack);
        }
    }

    @Override
    public void m_5929_(Level level, LivingEntity shooter, ItemStack stack, int remainingUse) {
        // Spores are only spawned when f_46443_ is false, and only for players.
        if (level.f_46443_) return;
        if (!(shooter instanceof Player player)) return;

        long now = level.m_46467_();
        // A missing entry defaults to now, so the difference is 0 and no spore fires until m_7203_
        // has seeded the map.
        long last = LAST_FIRE_TICK.getOrDefault(player, now);
        int interval = Config.FRUIT_SPORE_INTERVAL.get();
        // A non-positive config value is clamped to 1 before accelerateInterval is applied.
        if (interval <= 0) interval = 1;
        interval = MasterCoreItem.accelerateInterval(player, interval);

        // Using an interval of 20 from a start tick of 1000, spores fire at 1020, 1040 and so on,
        // because each spore moves the stored tick forward.
        if (now - last >= interval) {
            LAST_FIRE_TICK.put(player, now);
            fireSpore(level, player);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity shooter, int timeLeft) {
        // Non-player shooters only lose their map entry and fire nothing.
        if (!(shooter instanceof Player player)) {
            if (shooter instanceof LivingEntity) LAST_FIRE_TICK.remove(shooter);
            return;
        }
        // Removing the entry stops spore timing, and the next draw reseeds it in m_7203_.
        LAST_FIRE_TICK.remove(player);

        boolean isCreative = player.m_150110_().f_35937_;
        // Infinity is fixed to false, so only the f_35937_ flag skips ammo use and sets
        // CREATIVE_ONLY pickup.
        boolean infinity = false;

        ItemStack quiverAmmo = MagicQuiverItem.findLoadedQuiver(player);
        ItemStack ammo;
        boolean quiverMode;
        if (!quiverAmmo.m_41619_()) {
            ammo = quiverAmmo;
            quiverMode = true;
        } else {
            ammo = player.m_6298_(stack);
            quiverMode = false;
            if (MagicQuiverItem.isEmptyQuiver(ammo)) ammo = ItemStack.f_41583_;
        }

        int charge = this.m_8105_(stack) - timeLeft;
        boolean hasAmmo = !ammo.m_41619_() || isCreative || infinity;
        charge = ForgeEventFactory.onArrowLoose(stack, level, player, charge, hasAmmo);
        if (charge < 0 || !hasAmmo) return;

        if (ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);

        float power = powerForCharge(charge);
        if (power < 0.1F) return;

        if (!level.f_46443_) {
            AbstractArrow arrow;
            if (quiverMode) {
                arrow = ((MagicQuiverItem) ammo.m_41720_()).createArrow(level, ammo, player);
            } else {
                arrow = tryCreateRespectedArrow(level, ammo, player);
                if (arrow == null) arrow = new Arrow(level, player);
            }
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0F, power * 3F, 1.0F);

            double baseDamage = Config.FRUIT_DAMAGE.get();
            // Damage scales with charge: a config damage of 2.0 at power 0.5 gives 3.0, and Power
            // II adds 2 * 0.5 + 0.5 = 1.5, for 4.5.
            double desiredDamage = baseDamage * 3.0D * power;
            int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
            if (powerLevel > 0) desiredDamage += powerLevel * 0.5D + 0.5D;

            // The computed damage is stored under "toasts_fruitbow_damage" and is also set as the
            // arrow's damage.
            arrow.getPersistentData().m_128347_("toasts_fruitbow_damage", desiredDamage);
            arrow.m_36781_(desiredDamage);
            // m_36762_(true) is applied only at full power.
            if (power >= 1.0F) arrow.m_36762_(true);
            int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
            if (punchLevel > 0) arrow.m_36735_(punchLevel);
            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) arrow.m_20254_(100);
            arrow.m_5602_(player);
            if (isCreative || infinity) arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            level.m_7967_(arrow);
        }

        level.m_6263_(null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11687_,
                SoundSource.PLAYERS,
                1F,
                1F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);

        if (!isCreative && !infinity) {
            double chance = Config.FRUIT_NO_CONSUME_CHANCE.get();
            // Ammo is spent only when the draw is at least the chance, so with a chance of 0.25 a
            // draw of 0.3 spends one and a draw of 0.1 spares it.
            if (level.f_46441_.m_188500_() >= chance) {
                if (quiverMode) {
                    MagicQuiverItem.consumeQuiver(player, ammo);
                } else {
                    ammo.m_41774_(1);
                    if (ammo.m_41619_()) player.m_150109_().m_36057_(ammo);
                }
            }
        }

        stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    public static void fireSpore(Level level, Player player) {
        // The stack from m_21211_ must not be m_41619_, but its type is not checked, so callers
        // decide whether it is a bow.
        ItemStack bow = player.m_21211_();
        if (bow.m_41619_()) return;

        float full = Config.FRUIT_DAMAGE.get().floatValue();
        float ratio = Config.FRUIT_SPORE_DAMAGE_RATIO.get().floatValue();
        // A spore deals a fraction of the arrow's configured damage, so a damage of 6.0 with a
        // ratio of 0.5 gives 3.0.
        float sporeDamage = full * ratio;

        FruitSpore spore =
                new FruitSpore(level, player, sporeDamage);
        // Spores always launch at speed 1.5, whatever the charge.
        spore.m_37251_(player, player.m_146909_(), player.m_146908_(), 0F, 1.5F, 1.0F);
        level.m_7967_(spore);

        // The sound plays at half volume with a pitch of 0.8 plus 0.4 times m_188501_.
        level.m_6263_(null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11877_, SoundSource.PLAYERS, 0.5F,
                0.8F + level.m_213780_().m_188501_() * 0.4F);
    }
}
