// Stand-in for net.minecraft.client.renderer.item.ItemPropertyFunction: a model property of an item stack (e.g. a bow's pull).
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface ItemPropertyFunction {
    /** call(stack, level, entity, seed): the property's value as the item model reads it. */
    float call(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
}
