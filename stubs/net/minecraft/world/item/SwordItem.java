// Stand-in for net.minecraft.world.item.SwordItem: a melee weapon whose main-hand attack damage bonus is an attribute modifier. (Tiers are not modelled: the host constructor takes the final damage bonus, vanilla's damage + tier bonus.)
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SwordItem extends Item {
    /** vanilla's BASE_ATTACK_DAMAGE_UUID */
    public static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public SwordItem(float attackDamage, Item.Properties properties) {
        super(properties);
        this.modifiers = ImmutableMultimap.of(Attributes.f_22281_,
                new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION));
    }

    @Override public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : super.m_7167_(slot);
    }
}
