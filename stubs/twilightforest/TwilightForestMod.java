// Stand-in for Twilight Forest's @Mod class: when the run marks "twilightforest" present, registers the Naga trophy (an ingredient of the mod's Worm Killer book recipe).
package twilightforest;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("twilightforest")
public final class TwilightForestMod {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "twilightforest");

    public TwilightForestMod() {
        if (!ModList.get().isLoaded("twilightforest")) return;
        ITEMS.register("naga_trophy", () -> new Item(new Item.Properties()));
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
