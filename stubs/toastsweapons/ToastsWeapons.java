// Stand-in for toastsweapons' @Mod class: when the run marks "toastsweapons" present, registers its Hundred Weapons Box (the mod reads only its id and its "HundredWeaponsBox" tag).
package toastsweapons;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("toastsweapons")
public final class ToastsWeapons {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "toastsweapons");

    public ToastsWeapons() {
        if (!ModList.get().isLoaded("toastsweapons")) return;
        ITEMS.register("hundred_weapons_box", () -> new Item(new Item.Properties().m_41487_(1)));
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
