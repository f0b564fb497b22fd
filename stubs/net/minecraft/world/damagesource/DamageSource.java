// Stand-in for Minecraft's DamageSource: a damage type holder with the direct and causing entities and an optional position.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;
    @Nullable private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing, @Nullable Vec3 pos) {
        this.type = type;
        this.directEntity = direct;
        this.causingEntity = causing;
        this.damageSourcePosition = pos;
    }
    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) { this(type, direct, causing, null); }
    public DamageSource(Holder<DamageType> type, Vec3 pos) { this(type, null, null, pos); }
    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    public boolean isIndirect() { return causingEntity != directEntity; }
    /** getMsgId */
    public String m_19385_() { return type.m_203334_().msgId(); }
    public float getFoodExhaustion() { return type.m_203334_().exhaustion(); }
    /** getEntity: who is to blame (the shooter of an arrow) */
    @Nullable public Entity m_7639_() { return causingEntity; }
    /** getDirectEntity: what hit (the arrow) */
    @Nullable public Entity m_7640_() { return directEntity; }
    /** getSourcePosition */
    @Nullable public Vec3 m_7270_() {
        if (damageSourcePosition != null) return damageSourcePosition;
        return directEntity != null ? directEntity.m_20182_() : null;
    }
    @Nullable public Vec3 sourcePositionRaw() { return damageSourcePosition; }
    public boolean isCreativePlayer() { return causingEntity instanceof Player p && p.m_150110_().f_35937_; }
    /** is(TagKey): whether the damage type is in the tag */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203656_(tag); }
    public DamageType type() { return type.m_203334_(); }
    public Holder<DamageType> typeHolder() { return type; }

    @Override public String toString() { return "DamageSource (" + type().msgId() + ")"; }
}
