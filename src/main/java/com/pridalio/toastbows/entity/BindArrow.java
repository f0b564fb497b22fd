/*
 * An arrow whose base damage comes from a config multiplier, and whose hits on living entities
 * also apply the BIND effect for a configured duration on the server. Its pickup stack is the
 * mod's BIND_ARROW item.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.effect.ModEffects;
import com.pridalio.toastbows.item.Moditems;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class BindArrow extends Arrow {
    public BindArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
        this.applyDamage();
    }

    public BindArrow(Level level, LivingEntity shooter) {
        super(ModEntities.BIND_ARROW.get(), level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_5602_(shooter);
        if (shooter instanceof Player) this.f_36705_ = Pickup.ALLOWED;
        this.applyDamage();
    }

    private void applyDamage() {
        double multiplier = Config.BINDARROW_DAMAGE_MULTIPLIER.get();
        // Base damage is 2 × the multiplier, so 1.5 gives 3.0; both constructors apply it.
        this.m_36781_(2.0D * multiplier);
    }

    protected void m_5790_(EntityHitResult result) {
        if (result.m_82443_() instanceof LivingEntity) {
            LivingEntity target = (LivingEntity)result.m_82443_();
            // f_19802_ is zeroed before the default hit handling runs.
            target.f_19802_ = 0;
        }

        super.m_5790_(result);
        // Bind is applied after the default handling, on the server only, whether or not the
        // damage landed.
        if (!this.m_9236_().f_46443_ && result.m_82443_() instanceof LivingEntity) {
            LivingEntity target = (LivingEntity)result.m_82443_();
            this.applyBind(target);
        }

    }

    private void applyBind(LivingEntity target) {
        int duration = Config.BINDARROW_DURATION.get();
        // A duration of 0 or less disables the effect; otherwise it is applied at amplifier 0.
        if (duration <= 0) {
            return;
        }

        target.m_7292_(new MobEffectInstance(ModEffects.BIND.get(), duration, 0));
    }

    protected ItemStack m_7941_() {
        return new ItemStack(Moditems.BIND_ARROW.get());
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
