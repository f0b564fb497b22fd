package com.pridalio.toastbows.item.custom;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Base for bows whose draw duration is supplied by subclasses
 * rather than hardcoded constants.
 * Subclasses implement releasing the bow themselves for full control over
 * arrow type and special mechanics.
 */
public abstract class ConfigurableBowItem extends BowItem {

    public ConfigurableBowItem(Properties properties) {
        super(properties);
    }

    /**
     * Ticks to reach full charge.
     */
    protected abstract int getDrawDuration();


    public int getDrawDurationTicks() {
        return getDrawDuration();
    }

    /**
     * The entity is ignored; every holder gets the same duration.
     */
    public int getDrawDurationTicks(LivingEntity entity) {
        return getDrawDurationTicks();
    }

    /**
     * Vanilla charge-to-velocity curve: (f² + f*2) / 3, capped at 1.0.
     * Scales automatically with any configured draw duration.
     */
    protected float powerForCharge(int useDuration) {
        // Math.max guards against a zero or negative configured duration. With a 20-tick draw, 10
        // ticks give f = 0.5, and (0.25 + 1) / 3 ≈ 0.417.
        float f = useDuration / (float) Math.max(1, getDrawDuration());
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    // ── Overrides of vanilla bow behaviour ──

    @Override
    public int m_8105_(ItemStack stack) {
        // Release timing is computed as this value minus the ticks left, so it must never be
        // shorter than the configured draw.
        return Math.max(72000, getDrawDuration()); // never shorter than getDrawDurationTicks
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return true;
    }

    @Override
    public int m_6473_() {
        return 15;
    }

    /**
     * Tries to create the appropriate arrow entity for the given ammo stack.
     * Returns null if no known mapping exists (caller should fall back to a generic arrow).
     */
    protected AbstractArrow tryCreateRespectedArrow(Level level, ItemStack arrowStack, LivingEntity shooter) {
        // Returns null for any item that is none of these types.
        Item item = arrowStack.m_41720_();
        if (item instanceof DiamondArrowItem dia) return dia.m_6394_(level, arrowStack, shooter);
        if (item instanceof WaterArrowItem w) return w.m_6394_(level, arrowStack, shooter);
        if (item instanceof EchoArrowItem e) return e.m_6394_(level, arrowStack, shooter);
        if (item instanceof MeltyArrowItem m) return m.m_6394_(level, arrowStack, shooter);
        if (item instanceof ArrowItem a) return a.m_6394_(level, arrowStack, shooter);
        return null;
    }
}
