/*
 * Marks a point for one player and lives only as long as the server can find that player and, when
 * a target is given, that target alive. setTracked must be called right after creation, since with
 * no owner UUID the first server tick removes it. Only the owner passes m_6459_, and nothing is
 * synced or saved, so after a reload the owner is lost and the mark removes itself.
 */
package com.pridalio.toastbows.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AimMarkEntity extends Entity {
    public static final double BOX_SIZE = 0.5;

    /**
     * Half of BOX_SIZE, so center() is the middle of a 0.5-tall box resting on the position; a
     * mark at y 64 centres at 64.25.
     */
    public static final double CENTER_OFFSET = 0.25;
    public Vec3 center() { return m_20182_().m_82520_(0, CENTER_OFFSET, 0); }

    @Nullable
    private UUID ownerUUID;
    @Nullable
    private UUID targetUUID;

    public AimMarkEntity(EntityType<? extends AimMarkEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_20331_(true);
    }

    public AimMarkEntity(Level level, double x, double y, double z) {
        this(ModEntities.AIM_MARK.get(), level);
        this.m_6034_(x, y, z);
    }

    public void setTracked(@Nullable UUID owner, @Nullable UUID target) {
        this.ownerUUID = owner;
        this.targetUUID = target;
    }

    @Override
    public boolean m_6459_(ServerPlayer player) {
        // Any other player, or every player when no owner is set, gets false.
        if (this.ownerUUID != null && this.ownerUUID.equals(player.m_20148_())) {
            return super.m_6459_(player);
        }
        return false;
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}

    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_5829_() { return false; }
    @Override public boolean m_6094_() { return false; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return; // server side only

        if (!(this.m_9236_() instanceof ServerLevel server)) return;

        if (this.ownerUUID == null) {
            this.m_146870_();
            return;
        }

        Entity ownerEntity = server.m_8791_(this.ownerUUID);
        if (!(ownerEntity instanceof Player owner) || owner.m_213877_()) {
            this.m_146870_();
            return;
        }

        if (this.targetUUID != null) {
            Entity targetEntity = server.m_8791_(this.targetUUID);
            // Lookups search only this server level, so a target in another dimension or unloaded
            // counts as gone and removes the mark; a null target skips this check.
            if (!(targetEntity instanceof LivingEntity lt) || !lt.m_6084_() || lt.m_213877_()) {
                this.m_146870_();
            }
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
