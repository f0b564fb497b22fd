/*
 * Arrow subclass that spawns a SingularityEntity, owned by the arrow's own owner, whenever it hits
 * something, and does so only on the side where f_46443_ is false. A block hit spawns at the exact
 * impact point. An entity hit spawns on the top face of the block where a downward scan from the
 * impact point stops. Both hit handlers spawn first, then run the parent arrow hit logic, and then
 * call m_146870_.
 */
package com.pridalio.toastbows.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 奇点箭实体
 * 继承自原版箭，命中方块时在命中位置、命中生物时在其下方的地面上生成一个 SingularityEntity。
 */
public class SingularityArrow extends Arrow {

    public SingularityArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    /**
     * The arrow starts 0.1 below the shooter's m_20188_ height. Only Player shooters get
     * Pickup.ALLOWED; other shooters keep the parent default.
     */
    public SingularityArrow(Level level, LivingEntity shooter) {
        super(ModEntities.SINGULARITY_ARROW.get(), level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_5602_(shooter);
        if (shooter instanceof Player) this.f_36705_ = Pickup.ALLOWED;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (!m_9236_().f_46443_) {
            // 生物命中：在命中点下方的地面上生成奇点
            Vec3 floorPos = findFloorBelow(result.m_82450_());
            spawnSingularity(floorPos);
        }
        super.m_5790_(result);
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!m_9236_().f_46443_) {
            // 方块命中：在命中位置生成奇点
            spawnSingularity(result.m_82450_());
        }
        super.m_8060_(result);
        this.m_146870_();
    }

    /**
     * For example, a hit at (10.7, 65.2, -3.4) starts at block (10, 65, -4), since floor rounds
     * negative values down. If blocks 65 and 64 pass m_60795_() and 63 does not, the scan stops at
     * 63 and returns (10.5, 64.0, -3.5). The m_141937_ bound ends the scan even when every block
     * down to it passes the check.
     */
    private Vec3 findFloorBelow(Vec3 hitPos) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                (int) Math.floor(hitPos.f_82479_), (int) Math.floor(hitPos.f_82480_), (int) Math.floor(hitPos.f_82481_));
        Level lvl = m_9236_();
        while (pos.m_123342_() > lvl.m_141937_() && lvl.m_8055_(pos).m_60795_()) {
            pos.m_122184_(0, -1, 0);
        }
        // 返回地面方块上表面的中心
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);
    }

    private void spawnSingularity(Vec3 pos) {
        // When m_20615_ returns null, the null check skips spawning, and the arrow's hit handling
        // continues unchanged.
        SingularityEntity singularity = ModEntities.SINGULARITY.get().m_20615_(m_9236_());
        if (singularity != null) {
            singularity.m_146884_(pos);
            // A null arrow owner is passed through; setOwner turns it into a missing UUID and a
            // synced id of -1.
            singularity.setOwner(this.m_19749_());
            m_9236_().m_7967_(singularity);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
