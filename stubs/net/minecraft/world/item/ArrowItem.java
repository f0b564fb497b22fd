// Stand-in for net.minecraft.world.item.ArrowItem: ammo that makes a vanilla Arrow.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class ArrowItem extends Item {
    public ArrowItem(Item.Properties properties) { super(properties); }

    /** createArrow(level, stack, shooter): a vanilla Arrow shot by the shooter, with the stack's effects */
    public AbstractArrow m_6394_(Level level, ItemStack stack, LivingEntity shooter) {
        Arrow arrow = new Arrow(level, shooter);
        arrow.m_36878_(stack);
        return arrow;
    }

    /** Forge isInfinite(stack, bow, player): Infinity spares only plain arrows */
    public boolean isInfinite(ItemStack stack, ItemStack bow, Player player) {
        int level = EnchantmentHelper.m_44843_(Enchantments.f_44952_, bow);
        return level > 0 && this.getClass() == ArrowItem.class;
    }
}
