// Stand-in for Mowzie's EntityUmvuthanaFollowerToPlayer: an Umvuthana that follows a player, with its mask type, the mask item it drops, and its leader's UUID.
package com.bobmowzie.mowziesmobs.server.entity.umvuthana;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityUmvuthanaFollowerToPlayer extends Monster {
    @Nullable private UUID ownerId;
    private MaskType mask = MaskType.FURY;
    private ItemStack storedMask = ItemStack.f_41583_;

    public EntityUmvuthanaFollowerToPlayer(EntityType<? extends EntityUmvuthanaFollowerToPlayer> type, Level level) {
        super(type, level);
    }

    public EntityUmvuthanaFollowerToPlayer(EntityType<? extends EntityUmvuthanaFollowerToPlayer> type, Level level, Player leader) {
        this(type, level);
        if (leader != null) this.ownerId = leader.m_20148_();
    }

    @Nullable public UUID getOwnerId() { return ownerId; }
    public MaskType getMaskType() { return mask; }
    public void setMask(MaskType mask) { this.mask = mask; }
    /** The mask item it wears (Mowzie's gives it back when the follower is released). */
    public void setStoredMask(ItemStack stack) { this.storedMask = stack.m_41777_(); }
}
