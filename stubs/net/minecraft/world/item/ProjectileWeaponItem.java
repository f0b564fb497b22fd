// Stand-in for net.minecraft.world.item.ProjectileWeaponItem: a weapon that shoots ammo chosen by predicates (arrows, fireworks).
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

public abstract class ProjectileWeaponItem extends Item {
    /** ARROW_ONLY: stacks in the #minecraft:arrows tag */
    public static final Predicate<ItemStack> f_43005_ = stack -> stack.m_204117_(ItemTags.f_13161_);
    /** ARROW_OR_FIREWORK */
    public static final Predicate<ItemStack> f_43006_ = f_43005_.or(stack -> stack.m_150930_(Items.f_42688_));

    public ProjectileWeaponItem(Item.Properties properties) { super(properties); }

    /** getSupportedHeldProjectiles: what counts when held in a hand */
    public Predicate<ItemStack> m_6442_() { return m_6437_(); }
    /** getAllSupportedProjectiles: what counts anywhere in the inventory */
    public abstract Predicate<ItemStack> m_6437_();

    /** getHeldProjectile(entity, predicate): the off hand first, then the main hand, else EMPTY */
    public static ItemStack m_43010_(LivingEntity entity, Predicate<ItemStack> predicate) {
        if (predicate.test(entity.m_21120_(InteractionHand.OFF_HAND))) return entity.m_21120_(InteractionHand.OFF_HAND);
        return predicate.test(entity.m_21120_(InteractionHand.MAIN_HAND)) ? entity.m_21120_(InteractionHand.MAIN_HAND) : ItemStack.f_41583_;
    }

    @Override public int m_6473_() { return 1; }
}
