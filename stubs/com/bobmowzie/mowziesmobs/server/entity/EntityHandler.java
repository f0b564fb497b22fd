// Stand-in for Mowzie's EntityHandler: the registered entity types the mod reaches (UMVUTHANA_FOLLOWER_TO_PLAYER by reflection, "mowziesmobs:umvuthi" by id).
package com.bobmowzie.mowziesmobs.server.entity;

import com.bobmowzie.mowziesmobs.server.entity.umvuthana.EntityUmvuthanaFollowerToPlayer;
import com.bobmowzie.mowziesmobs.server.entity.umvuthana.EntityUmvuthi;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Only these two entity types are registered in this stub, with plain monster attributes; Mowzie's
 * Mobs registers many more entities.
 */
public final class EntityHandler {
    public static final DeferredRegister<EntityType<?>> REG = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "mowziesmobs");

    public static final RegistryObject<EntityType<EntityUmvuthanaFollowerToPlayer>> UMVUTHANA_FOLLOWER_TO_PLAYER = REG.register(
            "umvuthana_follower_player", () -> EntityType.Builder.<EntityUmvuthanaFollowerToPlayer>m_20704_(
                    EntityUmvuthanaFollowerToPlayer::new, MobCategory.MONSTER).m_20699_(0.6F, 1.7F).m_20712_("umvuthana_follower_player"));
    public static final RegistryObject<EntityType<EntityUmvuthi>> UMVUTHI = REG.register(
            "umvuthi", () -> EntityType.Builder.<EntityUmvuthi>m_20704_(EntityUmvuthi::new, MobCategory.MONSTER)
                    .m_20699_(1.5F, 3.2F).m_20712_("umvuthi"));

    private EntityHandler() {}

    public static void onCreateAttributes(EntityAttributeCreationEvent event) {
        event.put(UMVUTHANA_FOLLOWER_TO_PLAYER.get(), Monster.createMonsterAttributes().m_22265_());
        event.put(UMVUTHI.get(), Monster.createMonsterAttributes().m_22265_());
    }
}
