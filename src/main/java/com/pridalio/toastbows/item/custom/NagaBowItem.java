/*
 * Implements a bow whose arrows get a flat configured base damage instead of their own, plus a
 * bounce budget, the registry key of the ammo item and, when the bow is enchanted, a Worm Killer
 * flag, all in the arrow's persistent data. Drawing starts in m_7203_, which checks for ammo and
 * fires Forge's nock event. m_5551_ then finds the ammo again, turns the ticks held into power
 * through the inherited powerForCharge, builds and spawns the arrow, and spends ammo and
 * durability. Both methods prefer a loaded MagicQuiverItem over ordinary projectiles, so they must
 * keep finding ammo the same way. The draw time comes from Config through the getDrawDuration
 * hook.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.enchantment.ModEnchantments;

import java.util.List;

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
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NagaBowItem extends ConfigurableBowItem {
    public NagaBowItem(Item.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public void m_7373_(ItemStack pStack, Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        pTooltip.add(Component.m_237115_("tooltip.toasts_bows.nagabow"));
        RegistryObject<net.minecraft.world.item.enchantment.Enchantment> wormKiller = ModEnchantments.WORM_KILLER;
        if (wormKiller != null && EnchantmentHelper.m_44843_(wormKiller.get(), pStack) > 0) {
            pTooltip.add(Component.m_237115_("enchantment.toasts_bows.wormkiller.desc"));
        }
    }

    @Override
    protected int getDrawDuration() {
        return Config.NAGA_DRAW.get();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(player).m_41619_();
        ItemStack standard = player.m_6298_(itemstack);
        boolean hasStandard = !standard.m_41619_() && !MagicQuiverItem.isEmptyQuiver(standard);
        var ret = ForgeEventFactory.onArrowNock(itemstack, level, player, hand, (hasStandard || hasQuiver));
        if (ret != null) {
            return ret;
        } else if (!player.m_150110_().f_35937_ && !hasStandard && !hasQuiver) {
            return InteractionResultHolder.m_19100_(itemstack);
        } else {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(itemstack);
        }
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player) {
            Player player = (Player)entity;
            boolean isCreative = player.m_150110_().f_35937_;
            boolean hasInfinity = EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;
            ItemStack quiver = MagicQuiverItem.findLoadedQuiver(player);
            ItemStack ammo;
            boolean isQuiver;
            // The projectile lookup is only consulted when no loaded quiver is found, and an empty
            // quiver coming back from it is treated as no ammo at all.
            if (!quiver.m_41619_()) {
                ammo = quiver;
                isQuiver = true;
            } else {
                ammo = player.m_6298_(stack);
                isQuiver = false;
                if (MagicQuiverItem.isEmptyQuiver(ammo)) {
                    ammo = ItemStack.f_41583_;
                }
            }

            // Charge is the number of ticks held: the full use duration minus the ticks left.
            // Forge's loose event may replace it, and a negative value cancels the shot before
            // ammo is even considered.
            int charge = this.m_8105_(stack) - timeLeft;
            boolean hasAmmo = !ammo.m_41619_() || isCreative || hasInfinity;
            charge = ForgeEventFactory.onArrowLoose(stack, level, player, charge, hasAmmo);
            if (charge < 0) {
                return;
            }

            if (!hasAmmo) {
                return;
            }

            // This is reached with no ammo only in creative or with hasInfinity; a new stack of a
            // fixed item gives arrow creation and the registry key lookup below an item to work
            // with.
            if (ammo.m_41619_()) {
                ammo = new ItemStack(Items.f_42412_);
            }

            // Power under 0.1 skips everything that follows: no arrow, no sound, no ammo use, no
            // durability loss and no stat.
            float power = powerForCharge(charge);
            if (!(power < 0.1D)) {
                // Only building and spawning the arrow sits behind this level flag; the sound,
                // ammo use, durability and stat further down run either way.
                if (!level.f_46443_) {
                    AbstractArrow arrow;
                    if (isQuiver) {
                        arrow = ((MagicQuiverItem)ammo.m_41720_()).createArrow(level, ammo, player);
                    } else {
                        arrow = tryCreateRespectedArrow(level, ammo, player);
                        // tryCreateRespectedArrow may give null, in which case a plain Arrow owned
                        // by the player is fired instead.
                        if (arrow == null)
                            arrow = new Arrow(level, player);
                    }
                    // Speed scales with power: a full-power shot (1.0) launches at 3.0, and a
                    // half-power shot launches at 1.5.
                    arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
                    // NAGA: ignore arrow base damage; use flat base
                    arrow.m_36781_(Config.NAGA_DAMAGE.get());
                    // Power adds 0.5 per level plus 0.5
                    int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
                    if (powerLevel > 0) {
                        // Adds to the flat base: with NAGA_DAMAGE at 4.0 and powerLevel 3, damage
                        // becomes 4.0 + 1.5 + 0.5 = 6.0.
                        arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5D + 0.5D);
                    }

                    int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
                    if (punchLevel > 0) {
                        arrow.m_36735_(punchLevel);
                    }

                    if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) {
                        arrow.m_20254_(100);
                    }

                    arrow.m_5602_(player);
                    // The bounce budget is copied from Config when the arrow is fired, so the
                    // arrow keeps its own count from then on.
                    arrow.getPersistentData().m_128405_("toasts_naga_bounces", Config.NAGA_MAX_BOUNCES.get());
                    // remember ammo item
                    arrow.getPersistentData().m_128359_(
                        "toasts_naga_ammo",
                        ForgeRegistries.ITEMS.getKey(ammo.m_41720_()).toString()
                    );
                    // If the bow has Worm Killer, flag the arrow
                    RegistryObject<net.minecraft.world.item.enchantment.Enchantment> wormKiller = ModEnchantments.WORM_KILLER;
                    if (wormKiller != null && EnchantmentHelper.m_44843_(wormKiller.get(), stack) > 0) {
                        arrow.getPersistentData().m_128379_("toasts_wormkiller", true);
                    }
                    // No ammo is taken for creative or hasInfinity shots, so pickup of these
                    // arrows is limited to CREATIVE_ONLY.
                    if (isCreative || hasInfinity) {
                        arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
                    }

                    level.m_7967_(arrow);
                }

                // Pitch is one over a random term plus 1.2, raised by half the power, so a
                // full-power shot adds 0.5.
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);
                // Creative or hasInfinity skips consumption entirely, quiver shots included.
                // Quiver ammo is spent through consumeQuiver; otherwise one item is taken from the
                // stack, and a stack left empty is passed to the inventory's m_36057_.
                if (!isCreative && !hasInfinity) {
                    if (isQuiver) {
                        MagicQuiverItem.consumeQuiver(player, ammo);
                    } else {
                        ammo.m_41774_(1);
                        if (ammo.m_41619_()) {
                            player.m_150109_().m_36057_(ammo);
                        }
                    }
                }

                // Each shot costs one durability point, and the callback passes the player's used
                // hand to m_21190_.
                stack.m_41622_(1, player, (p) -> {
                    p.m_21190_(player.m_7655_());
                });
                player.m_36246_(Stats.f_12982_.m_12902_(this));
            }
        }
    }
}
