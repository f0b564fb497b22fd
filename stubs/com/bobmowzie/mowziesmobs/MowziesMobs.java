// Stand-in for Mowzie's Mobs' @Mod class: when the run marks "mowziesmobs" present, registers what the mod reaches (the Umvuthana follower and Umvuthi types, the masks, the Frozen effect).
package com.bobmowzie.mowziesmobs;

import com.bobmowzie.mowziesmobs.server.entity.EntityHandler;
import com.bobmowzie.mowziesmobs.server.item.ItemHandler;
import com.bobmowzie.mowziesmobs.server.potion.EffectHandler;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("mowziesmobs")
public final class MowziesMobs {
    public MowziesMobs() {
        if (!ModList.get().isLoaded("mowziesmobs")) return;
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        EntityHandler.REG.register(bus);
        ItemHandler.REG.register(bus);
        EffectHandler.REG.register(bus);
        bus.addListener(EntityHandler::onCreateAttributes);
    }
}
