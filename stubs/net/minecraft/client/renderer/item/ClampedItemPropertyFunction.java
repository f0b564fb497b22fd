// Stand-in for net.minecraft.client.renderer.item.ClampedItemPropertyFunction: a property whose value is clamped to 0..1.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ClampedItemPropertyFunction extends ItemPropertyFunction {
    /** call: unclampedCall clamped to 0..1 (vanilla Mth.clamp). */
    @Override
    default float call(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        float value = m_142187_(stack, level, entity, seed);
        return value < 0.0F ? 0.0F : Math.min(value, 1.0F);
    }

    /** unclampedCall */
    float m_142187_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
}
