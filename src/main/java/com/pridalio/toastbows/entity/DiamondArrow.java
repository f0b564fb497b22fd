package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.item.Moditems;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class DiamondArrow extends Arrow {

    public DiamondArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public DiamondArrow(Level level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public DiamondArrow(Level level, LivingEntity shooter) {
        super(level, shooter);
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
