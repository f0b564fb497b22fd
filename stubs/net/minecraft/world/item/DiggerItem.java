// Stand-in for net.minecraft.world.item.DiggerItem: a tool (axe, pickaxe…) with a main-hand attack damage modifier. (Tiers and mining are not modelled: the host constructor takes the final damage bonus.)
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class DiggerItem extends Item {
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public DiggerItem(float attackDamage, Item.Properties properties) {
        super(properties);
        this.modifiers = ImmutableMultimap.of(Attributes.f_22281_,
                new AttributeModifier(SwordItem.BASE_ATTACK_DAMAGE_UUID, "Tool modifier", attackDamage, AttributeModifier.Operation.ADDITION));
    }

    @Override public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : super.m_7167_(slot);
    }
}
