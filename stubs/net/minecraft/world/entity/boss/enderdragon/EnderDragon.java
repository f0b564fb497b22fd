// Stand-in for Minecraft's EnderDragon: the dragon boss (200 health, flies through blocks without gravity); its phases and parts are not modelled.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob implements Enemy {
    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        this.m_21153_(this.m_21233_());
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.f_21364_ = 500;
    }
    /** createAttributes */
    public static AttributeSupplier.Builder createAttributes() { return Mob.m_21552_().m_22268_(Attributes.f_22276_, 200.0D); }
    /** The dragon flies by its own phases (not modelled), so it does not fall. */
    @Override protected void travel() {}
}
