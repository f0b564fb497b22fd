// Stand-in for Minecraft's CombatRules: vanilla's armor arithmetic.
package net.minecraft.world.damagesource;

import net.minecraft.util.Mth;

public class CombatRules {
    /** getDamageAfterAbsorb(damage, armor, toughness) */
    public static float m_19272_(float damage, float armor, float toughness) {
        float f = 2.0F + toughness / 4.0F;
        float f1 = Mth.m_14036_(armor - damage / f, armor * 0.2F, 20.0F);
        return damage * (1.0F - f1 / 25.0F);
    }
}
