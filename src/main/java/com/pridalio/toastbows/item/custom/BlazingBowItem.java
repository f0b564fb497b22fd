/*
 * Bow that fires from a loaded magic quiver before ordinary ammo and scales arrow damage with
 * charge. When the bosses_of_mass_destruction mod is loaded, the per-tick method spawns a gauntlet
 * while the bow is in a hand, updates it with the drawing state, and removes it when the bow
 * leaves both hands. On release, a 64-block raycast finds the crosshair point and records any hit
 * entity's id in a field. The gauntlet charge call then reads that field before the arrow spawns.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.BomdRegistrations;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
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
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.fml.ModList;

public class BlazingBowItem extends ConfigurableBowItem {
    /**
     * Read once at class load. All gauntlet calls are gated on it, so without that mod this is a
     * plain configurable bow.
     */
    private static final boolean BOMD_LOADED = ModList.get().isLoaded("bosses_of_mass_destruction");

    // Entity ID of the living entity found under the crosshair on the last shot, or -1
    private int lastCrosshairTargetEntityId = -1;

    public BlazingBowItem(Item.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public void m_7373_(ItemStack pStack, Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        pTooltipComponents.add(Component.m_237115_("tooltip.toasts_bows.blazingbow"));
    }

    @Override
    protected int getDrawDuration() {
        return Config.BLAZING_DRAW.get();
    }


    @Override
    public void m_6883_(ItemStack pStack, Level pLevel, Entity pEntity, int pSlotId, boolean pIsSelected) {
        super.m_6883_(pStack, pLevel, pEntity, pSlotId, pIsSelected);
        if (pLevel.f_46443_) return;

        if (pEntity instanceof Player player) {
            // Only the two hands count; the bow sitting in any other slot leaves inHands false and
            // removes the gauntlet.
            boolean inHands = player.m_21205_().m_41720_() == this
                    || player.m_21206_().m_41720_() == this;

            if (BOMD_LOADED) {
                if (inHands) {
                    boolean hasGauntlet = BomdRegistrations.hasIdleGauntlet(player);
                    if (hasGauntlet) {
                        // Tell the gauntlet whether the bow is currently being drawn
                        boolean drawing = player.m_6117_() && player.m_21211_().m_41720_() == this;
                        BomdRegistrations.handleGauntletTick(player, drawing);
                    } else {
                        // No gauntlet present while holding the bow: spawn one
                        BomdRegistrations.spawnGauntlet(player);
                    }
                } else {
                    BomdRegistrations.removeGauntlet(player);
                }
            }
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pHand) {
        ItemStack stack = pPlayer.m_21120_(pHand);

        // A loaded quiver counts as ammo even when m_6298_ finds nothing, while an empty quiver
        // returned by m_6298_ does not.
        boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(pPlayer).m_41619_();
        ItemStack vanillaAmmo = pPlayer.m_6298_(stack);
        boolean hasVanillaAmmo = !vanillaAmmo.m_41619_() && !MagicQuiverItem.isEmptyQuiver(vanillaAmmo);

        // A non-null result from a nock event listener replaces everything below.
        InteractionResultHolder<ItemStack> ret = ForgeEventFactory.onArrowNock(stack, pLevel, pPlayer, pHand, hasVanillaAmmo || hasQuiver);
        if (ret != null) return ret;

        // hasInfinity is not checked here, so the enchantment alone cannot start a draw with no
        // ammo; only the f_35937_ ability can.
        if (!pPlayer.m_150110_().f_35937_ && !hasVanillaAmmo && !hasQuiver) {
            return InteractionResultHolder.m_19100_(stack);
        }

        pPlayer.m_6672_(pHand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5551_(ItemStack pStack, Level pLevel, LivingEntity pLivingEntity, int pTimeLeft) {
        if (!(pLivingEntity instanceof Player player)) return;

        boolean infiniteMaterials = player.m_150110_().f_35937_;
        boolean hasInfinity = EnchantmentHelper.m_44843_(Enchantments.f_44952_, pStack) > 0;

        ItemStack quiver = MagicQuiverItem.findLoadedQuiver(player);
        ItemStack arrowStack;
        boolean usingQuiver;

        if (!quiver.m_41619_()) {
            arrowStack = quiver;
            usingQuiver = true;
        } else {
            arrowStack = player.m_6298_(pStack);
            usingQuiver = false;
            if (MagicQuiverItem.isEmptyQuiver(arrowStack)) {
                arrowStack = ItemStack.f_41583_;
            }
        }

        // m_8105_ returns at least 72000, so releasing at pTimeLeft 71990 means 10 ticks of draw.
        int useDuration = this.m_8105_(pStack) - pTimeLeft;

        boolean hasAmmo = !arrowStack.m_41619_() || infiniteMaterials || hasInfinity;
        // A negative value from the loose event cancels the shot before ammo or durability is
        // spent.
        useDuration = ForgeEventFactory.onArrowLoose(pStack, pLevel, player, useDuration, hasAmmo);
        if (useDuration < 0) return;
        if (!hasAmmo) return;

        // Only reached when infiniteMaterials or hasInfinity holds, so the consumption step below
        // never shrinks this substitute.
        if (arrowStack.m_41619_()) {
            arrowStack = new ItemStack(Items.f_42412_);
        }

        float velocity = powerForCharge(useDuration);
        // With a draw duration of 20, 2 ticks give f = 0.1 and (0.01 + 0.2) / 3 = 0.07, so nothing
        // fires; 3 ticks give 0.1075 and the bow shoots.
        if (velocity < 0.1f) return;

        // Fire gauntlet charge on the server — after charge is computed, before arrow spawns
        if (!pLevel.f_46443_) {
            // fullCharge holds once useDuration reaches the draw duration, where the curve hits
            // its 1.0 cap. getCrosshairTarget also refreshes lastCrosshairTargetEntityId for the
            // call below.
            boolean fullCharge = velocity >= 1.0f;
            Vec3 target = getCrosshairTarget(player, 64.0);
            if (target != null && BOMD_LOADED) {
                BomdRegistrations.triggerGauntletCharge(player, target, velocity, fullCharge, lastCrosshairTargetEntityId);
            }
        }

        if (!pLevel.f_46443_) {
            AbstractArrow arrow;
            if (usingQuiver) {
                MagicQuiverItem quiverItem = (MagicQuiverItem) arrowStack.m_41720_();
                arrow = quiverItem.createArrow(pLevel, arrowStack, player);
            } else {
                // Any ArrowItem maps through its own m_6394_, so a BrokenArrowItem stack becomes a
                // BrokenArrow.
                arrow = tryCreateRespectedArrow(pLevel, arrowStack, player);
                if (arrow == null) {
                    arrow = new Arrow(pLevel, player);
                }
            }

            // Speed is three times the charge, so a full draw launches at 3.0.
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, velocity * 3.0F, 1.0F);

            // Apply vanilla bow mechanics
            int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, pStack);
            // With a config value of 6, full charge and power 2, this is 6 + 1.0 + 0.5 = 7.5; the
            // 0.5 is added even at power 0.
            arrow.m_36781_((velocity * Config.BLAZING_DAMAGE.get()) + (powerLevel * 0.5D) + 0.5D);
            
            int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, pStack);
            if (punchLevel > 0) {
                arrow.m_36735_(punchLevel);
            }
            
            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, pStack) > 0) {
                arrow.m_20254_(100);
            }

            arrow.m_5602_(player);

            if (infiniteMaterials || hasInfinity) {
                // Infinite shots leave an arrow that survival players cannot pick up. The
                // consumption step below then skips every ammo kind, quiver included.
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            }

            pLevel.m_7967_(arrow);
        }

        pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F / (pLevel.m_213780_().m_188501_() * 0.4F + 1.2F) + velocity * 0.5F);

        if (!infiniteMaterials && !hasInfinity) {
            if (usingQuiver) {
                MagicQuiverItem.consumeQuiver(player, arrowStack);
            } else {
                arrowStack.m_41774_(1);
                if (arrowStack.m_41619_()) {
                    player.m_150109_().m_36057_(arrowStack);
                }
            }
        }

        // Costs one durability per shot; the callback runs if the bow breaks, with the player's
        // m_7655_ hand.
        pStack.m_41622_(1, player, (p) -> p.m_21190_(player.m_7655_()));
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    /**
     * Raycasts from the player's eyes along the look direction and returns the
     * center of the closest living entity hit, or the block hit position otherwise.
     * Also records the hit entity's ID in lastCrosshairTargetEntityId (-1 if none).
     */
    private Vec3 getCrosshairTarget(Player player, double maxDistance) {
        Level level = player.m_9236_();
        Vec3 eyePos = player.m_20299_(1.0f);
        Vec3 look = player.m_20154_().m_82490_(maxDistance);
        Vec3 endPos = eyePos.m_82549_(look);

        BlockHitResult blockResult = level.m_45547_(new ClipContext(
                eyePos, endPos,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player));

        Entity hitEntity = null;
        // Starting from the block hit's distance means an entity only wins when the ray meets it
        // before the first block.
        double closestDist = blockResult.m_82450_().m_82557_(eyePos);

        // Candidates are living entities passing m_6084_ inside the player's box grown by
        // maxDistance, never the shooter.
        for (Entity entity : level.m_6249_(player, player.m_20191_().m_82400_(maxDistance),
                e -> e instanceof LivingEntity && e.m_6084_() && e != player)) {
            // The 0.3 margin lets a ray that just misses an entity still select it.
            AABB box = entity.m_20191_().m_82400_(0.3);
            java.util.Optional<Vec3> hit = box.m_82371_(eyePos, endPos);
            if (hit.isPresent()) {
                double dist = hit.get().m_82557_(eyePos);
                if (dist < closestDist) {
                    closestDist = dist;
                    hitEntity = entity;
                }
            }
        }

        if (hitEntity != null) {
            lastCrosshairTargetEntityId = hitEntity.m_19879_();
            // Lifted by half of m_20206_, e.g. 0.9 when it returns 1.8.
            return hitEntity.m_20182_().m_82520_(0, hitEntity.m_20206_() * 0.5, 0);
        }

        // Fallback: block hit position
        lastCrosshairTargetEntityId = -1;
        return blockResult.m_82450_();
    }

}
