package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Netherite Crossbow. Loads in the configured time and its arrows hit with the configured base
 * damage and one extra level of piercing.
 */
public class NetheriteCrossbowItem extends CrossbowItem {

    /** Present on the stack while it shoots its charged projectiles, so only those arrows are powered. */
    private static final String TAG_SHOOTING = "netherite_shooting";

    public NetheriteCrossbowItem(Item.Properties properties) {
        super(properties);
    }

    // ---- Load Time ----

    /** Replaces the vanilla charge duration: the configured time stands for vanilla's 25 ticks, Quick Charge shortens it in proportion. */
    public static int m_40939_(ItemStack stack) {
        return Math.max(1, CrossbowSupport.chargeDuration(stack, 1.0D) * Config.NETHERITE_CROSSBOW_DRAW.get() / 25);
    }

    /** The same load time under the name the auto-fire's reflective charge-time lookup asks for. */
    public static int getChargeDuration(ItemStack stack) {
        return m_40939_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return m_40939_(stack) + 3;
    }

    /** Loads on release, as the vanilla crossbow does (useOnRelease). */
    @Override
    public boolean m_41463_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        int useTicks = m_8105_(stack) - timeLeft;
        if (!CrossbowItem.m_40932_(stack) && useTicks >= m_40939_(stack)
                && CrossbowSupport.tryLoadProjectiles(entity, stack)) {
            CrossbowItem.m_40884_(stack, true);
            SoundSource soundsource = entity instanceof Player ? SoundSource.PLAYERS : SoundSource.HOSTILE;
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_11841_, soundsource, 1.0F,
                    1.0F / (level.m_213780_().m_188501_() * 0.5F + 1.0F) + 0.2F);
        }
    }

    // ---- Shooting ----

    /** Marks the stack while vanilla shoots the charged projectiles; the arrows spawn inside this call. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!CrossbowItem.m_40932_(stack)) return super.m_7203_(level, player, hand);
        stack.m_41784_().m_128379_(TAG_SHOOTING, true);
        try {
            return super.m_7203_(level, player, hand);
        } finally {
            stack.m_41784_().m_128473_(TAG_SHOOTING);
        }
    }

    /**
     * Called when an arrow of the holder spawns. An arrow this crossbow is shooting gets its base
     * damage scaled from a vanilla arrow's to {@code NETHERITE_CROSSBOW_DAMAGE} and one more level
     * of piercing. Returns true if the arrow was this crossbow's.
     */
    public static boolean onArrowSpawned(AbstractArrow arrow, ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128471_(TAG_SHOOTING)) return false;

        arrow.m_36781_(arrow.m_36789_() * Config.NETHERITE_CROSSBOW_DAMAGE.get() / CrossbowSupport.VANILLA_ARROW_DAMAGE);
        arrow.m_36767_((byte) (arrow.m_36796_() + 1));
        return true;
    }
}
