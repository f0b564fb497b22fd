// Stand-in for net.minecraft.world.entity.projectile.Arrow: the plain arrow entity (picks up as an arrow item).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public Arrow(Level level, double x, double y, double z) {
        super(EntityType.f_20548_, x, y, z, level);
    }

    public Arrow(Level level, LivingEntity shooter) {
        super(EntityType.f_20548_, shooter, level);
    }

    /** setEffectsFromItem: potions are not modelled, so an arrow item adds no effects. */
    public void m_36878_(ItemStack stack) {}

    /** getPickupItem */
    @Override
    protected ItemStack m_7941_() {
        return new ItemStack(Items.f_42412_);
    }
}
