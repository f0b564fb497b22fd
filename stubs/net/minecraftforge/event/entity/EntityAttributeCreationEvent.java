// Stand-in for Forge's EntityAttributeCreationEvent: a mod gives its living entity types their attributes.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        if (DefaultAttributes.m_22301_(entity)) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
        // Stored at once, so a repeated type throws; Forge stores after the event.
        DefaultAttributes.put(entity, map);
    }
}
