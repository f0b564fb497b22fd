// Stand-in for Forge's EntityAttributeModificationEvent: adds attributes to existing entity types.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    public void add(EntityType<? extends LivingEntity> type, Attribute attribute, double value) {
        AttributeSupplier old = DefaultAttributes.m_22297_(type);
        AttributeSupplier.Builder b = old == null ? AttributeSupplier.m_22244_() : new AttributeSupplier.Builder(old);
        DefaultAttributes.put(type, b.m_22268_(attribute, value).m_22265_());
    }
}
