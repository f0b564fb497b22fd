// Stand-in for Minecraft's MobEffect: attribute modifiers applied per amplifier, and vanilla's ticking effects.
package net.minecraft.world.effect;

import java.util.Map;
import java.util.UUID;
import java.util.LinkedHashMap;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private String descriptionId;

    /** category and colour only matter to vanilla's clients (icons, particles), so they are not kept */
    protected MobEffect(MobEffectCategory category, int color) {}

    /** applyEffectTick: vanilla's poison and regeneration; other effects do nothing per tick */
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        }
    }

    /** isDurationEffectTick: whether m_6742_ runs on this tick (poison every 25 >> amp ticks, regeneration every 50 >> amp) */
    public boolean m_6584_(int duration, int amplifier) {
        if (this == MobEffects.f_19605_) {
            int k = 50 >> amplifier;
            return k > 0 ? duration % k == 0 : true;
        } else if (this == MobEffects.f_19614_) {
            int j = 25 >> amplifier;
            return j > 0 ? duration % j == 0 : true;
        }
        return false;
    }

    /** getDescriptionId: "effect.<namespace>.<path>" from the registry id */
    public String m_19481_() {
        if (descriptionId == null) {
            ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
            descriptionId = id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }
    /** addAttributeModifier: a modifier applied while the effect is on, its amount × (amplifier + 1) */
    public MobEffect m_19472_(Attribute attr, String uuid, double amount, AttributeModifier.Operation op) {
        attributeModifiers.put(attr, new AttributeModifier(UUID.fromString(uuid), "effect", amount, op));
        return this;
    }

    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance inst = map.m_22146_(e.getKey());
            if (inst != null) inst.m_22120_(e.getValue().m_22209_());
        }
    }
    /** addAttributeModifiers: each modifier re-added with its amount scaled by (amplifier + 1) */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance inst = map.m_22146_(e.getKey());
            if (inst != null) {
                AttributeModifier m = e.getValue();
                inst.m_22120_(m.m_22209_());
                inst.m_22125_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier, m_7048_(amplifier, m), m.m_22217_()));
            }
        }
    }
    /** getAttributeModifierValue */
    public double m_7048_(int amplifier, AttributeModifier modifier) { return modifier.m_22218_() * (amplifier + 1); }

    /** Forge: client render hooks (nothing to do without a client). */
    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {}
}
