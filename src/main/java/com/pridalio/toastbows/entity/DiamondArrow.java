/*
 * Arrow subtype with no custom flight or hit behavior. It differs from the parent in its
 * registered type, its DIAMOND_ARROW pickup item, and an add-entity packet built from itself.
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

public class DiamondArrow extends Arrow {

    public DiamondArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public DiamondArrow(Level level, double x, double y, double z) {
        super(ModEntities.DIAMOND_ARROW.get(), level);
        this.m_6034_(x, y, z);
    }

    /**
     * The shooter constructor places the arrow at the shooter's x and z, 0.1 below m_20188_, and
     * sets the owner. Pickup becomes ALLOWED only for Player shooters.
     */
    public DiamondArrow(Level level, LivingEntity shooter) {
        super(ModEntities.DIAMOND_ARROW.get(), level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_5602_(shooter);
        if (shooter instanceof Player) this.f_36705_ = Pickup.ALLOWED;
    }

    @Override
    protected ItemStack m_7941_() {
        return new ItemStack(Moditems.DIAMOND_ARROW.get());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
