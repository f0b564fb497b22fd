// Stand-in for Bosses of Mass Destruction's @Mod class: when the run marks "bosses_of_mass_destruction" present, registers the Void Blossom type (the Fruit core's ritual knows it by id) with its attributes.
package com.cerbon.bosses_of_mass_destruction;

import com.cerbon.bosses_of_mass_destruction.entity.VoidBlossomEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("bosses_of_mass_destruction")
public final class BossesOfMassDestruction {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "bosses_of_mass_destruction");
    /**
     * The Void Blossom is the only entity registered by this stub; Bosses of Mass Destruction
     * registers its other bosses and entities as well.
     */
    public static final RegistryObject<EntityType<VoidBlossomEntity>> VOID_BLOSSOM = ENTITY_TYPES.register("void_blossom",
            () -> EntityType.Builder.<VoidBlossomEntity>m_20704_(VoidBlossomEntity::new, MobCategory.MONSTER).m_20699_(2.5F, 4.4F).m_20719_().m_20712_("void_blossom"));

    public BossesOfMassDestruction() {
        if (!ModList.get().isLoaded("bosses_of_mass_destruction")) return;
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ENTITY_TYPES.register(bus);
        bus.addListener((EntityAttributeCreationEvent event) -> event.put(VOID_BLOSSOM.get(),
                Monster.createMonsterAttributes().m_22268_(Attributes.f_22276_, 350.0D).m_22265_()));
    }
}
