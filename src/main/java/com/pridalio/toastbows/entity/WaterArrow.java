/*
 * Implements an arrow that travels through liquid unhindered. It reports never being in water, and
 * on each tick it turns gravity off while its bounding box touches any liquid and back on
 * otherwise. Arrows shot by a player can be picked up and give back the mod's water arrow item.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.item.Moditems;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class WaterArrow extends Arrow {
    public WaterArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public WaterArrow(Level level, double x, double y, double z) {
        super(ModEntities.WATER_ARROW.get(), level);
        this.m_6034_(x, y, z);
    }

    public WaterArrow(Level level, LivingEntity shooter) {
        super(ModEntities.WATER_ARROW.get(), level);
        // Spawns 0.1 below the shooter's eye height and records the shooter as owner.
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_5602_(shooter);
        // Only player-shot arrows are marked as pickable. Arrows from other shooters keep the
        // inherited pickup setting.
        if (shooter instanceof Player) this.f_36705_ = Pickup.ALLOWED;
    }

    /**
     * Always returns {@code false}, so the arrow is never slowed as if it were in water.
     */
    @Override
    public boolean m_20069_() {
        return false;
    }

    @Override
    public void m_8119_() {
        // Gravity is switched off only while the arrow's bounding box touches a liquid.
        boolean reallyInWater = this.m_9236_().m_46855_(this.m_20191_());
        this.m_20242_(reallyInWater);

        super.m_8119_();
    }

    @Override
    protected ItemStack m_7941_() {
        return new ItemStack(Moditems.WATER_ARROW.get());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the vanilla add-entity packet built from this arrow.
        return new ClientboundAddEntityPacket(this);
    }
}
