/*
 * Registers an arrowdamage attribute with default 1.0 and bounds 0 to 1024 through a deferred
 * register. On the mod bus it adds the attribute to the entity type named in the event, using the
 * config entry's built-in default. applyConfigToPlayer later overwrites a player's base value with
 * the loaded config value. The bee damage in BowEffects reads this attribute.
 */
package com.pridalio.toastbows;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "toasts_bows", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "toasts_bows");

    public static final RegistryObject<Attribute> ARROW_DAMAGE =
            ATTRIBUTES.register("arrowdamage", () -> new RangedAttribute(
                    "attribute.toasts_bows.arrowdamage", 1.0D, 0.0D, 1024.0D
            ).m_22084_(true));

    @SubscribeEvent
    public static void onAttributeModification(EntityAttributeModificationEvent event) {
        event.add(EntityType.f_20532_, ARROW_DAMAGE.get(),
                Config.ARROW_DAMAGE_DEFAULT.getDefault());
    }

    /**
     * Does nothing when the player has no instance of the attribute.
     */
    public static void applyConfigToPlayer(Player player) {
        AttributeInstance attr = player.m_21051_(ARROW_DAMAGE.get());
        if (attr != null) {
            attr.m_22100_(Config.arrowDamageDefault);
        }
    }
}
