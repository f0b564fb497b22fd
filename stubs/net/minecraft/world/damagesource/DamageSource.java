// Stand-in for Minecraft's DamageSource: a damage type holder with the direct and causing entities.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        this.type = type;
        this.directEntity = direct;
        this.causingEntity = causing;
    }
    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    /** getMsgId */
    public String m_19385_() { return type.m_203334_().msgId(); }
    /** getEntity: who is to blame (the shooter of an arrow) */
    @Nullable public Entity m_7639_() { return causingEntity; }
    /** getDirectEntity: what hit (the arrow) */
    @Nullable public Entity m_7640_() { return directEntity; }
    public boolean isCreativePlayer() { return causingEntity instanceof Player p && p.m_150110_().f_35937_; }
    /** is(TagKey): whether the damage type is in the tag */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203656_(tag); }
    public Holder<DamageType> typeHolder() { return type; }

    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
