/*
 * Declares the mod's items in seven DeferredRegisters that share the ITEMS registry and the
 * "toasts_bows" namespace: one group that is always attached and six groups tied to other mods.
 * Each field pairs a registry name with a supplier that constructs the item. Suppliers run only
 * after their register is attached to the bus and the registry event fires, so the items of a
 * group whose mod is absent are never constructed. register decides which groups are attached, and
 * ModCreativeModTabs repeats the same mod-id checks before reading the optional fields.
 */
package com.pridalio.toastbows.item;

import com.pridalio.toastbows.item.custom.AirRuneBowItem;
import com.pridalio.toastbows.item.custom.AirRuneCoreItem;
import com.pridalio.toastbows.item.custom.AndesiteCogwheelBowItem;
import com.pridalio.toastbows.item.custom.ArmorshardBowItem;
import com.pridalio.toastbows.item.custom.BambowItem;
import com.pridalio.toastbows.item.custom.BatBowItem;
import com.pridalio.toastbows.item.custom.BeeshoneyBowItem;
import com.pridalio.toastbows.item.custom.BindArrowItem;
import com.pridalio.toastbows.item.custom.BlazingBowItem;
import com.pridalio.toastbows.item.custom.BrassCogwheelBowItem;
import com.pridalio.toastbows.item.custom.BrokenArrowItem;
import com.pridalio.toastbows.item.custom.ChronoBowItem;
import com.pridalio.toastbows.item.custom.CogwheelBowItem;
import com.pridalio.toastbows.item.custom.CoreCaseItem;
import com.pridalio.toastbows.item.custom.DaedalusBowItem;
import com.pridalio.toastbows.item.custom.DaedalusProofItem;
import com.pridalio.toastbows.item.custom.DiamondArrowItem;
import com.pridalio.toastbows.item.custom.DusklightBowItem;
import com.pridalio.toastbows.item.custom.EchoArrowItem;
import com.pridalio.toastbows.item.custom.FieryBowItem;
import com.pridalio.toastbows.item.custom.FruitBowItem;
import com.pridalio.toastbows.item.custom.FruitCoreItem;
import com.pridalio.toastbows.item.custom.GravititeBowItem;
import com.pridalio.toastbows.item.custom.IcyCrystalBowItem;
import com.pridalio.toastbows.item.custom.IcyCrystalCoreItem;
import com.pridalio.toastbows.item.custom.MagicQuiverItem;
import com.pridalio.toastbows.item.custom.MasterCoreItem;
import com.pridalio.toastbows.item.custom.MeetalItem;
import com.pridalio.toastbows.item.custom.MeltyArrowItem;
import com.pridalio.toastbows.item.custom.NagaBowItem;
import com.pridalio.toastbows.item.custom.NetheriteCrossbowItem;
import com.pridalio.toastbows.item.custom.PortalShardBowItem;
import com.pridalio.toastbows.item.custom.ShadowBowItem;
import com.pridalio.toastbows.item.custom.ShadowCoreItem;
import com.pridalio.toastbows.item.custom.SingularityBowItem;
import com.pridalio.toastbows.item.custom.SingularityCoreItem;
import com.pridalio.toastbows.item.custom.SliderBowItem;
import com.pridalio.toastbows.item.custom.SliderCoreItem;
import com.pridalio.toastbows.item.custom.SnowBowItem;
import com.pridalio.toastbows.item.custom.SnowCoreItem;
import com.pridalio.toastbows.item.custom.SoulCoreItem;
import com.pridalio.toastbows.item.custom.SoulGreatBowItem;
import com.pridalio.toastbows.item.custom.TanimaBowItem;
import com.pridalio.toastbows.item.custom.TanimaCoreItem;
import com.pridalio.toastbows.item.custom.ToastQuiverItem;
import com.pridalio.toastbows.item.custom.UmvuthisBowItem;
import com.pridalio.toastbows.item.custom.UmvuthisCoreItem;
import com.pridalio.toastbows.item.custom.ValkyrieBowItem;
import com.pridalio.toastbows.item.custom.ValkyrieCoreItem;
import com.pridalio.toastbows.item.custom.VortexBowItem;
import com.pridalio.toastbows.item.custom.VortexCoreItem;
import com.pridalio.toastbows.item.custom.WaterArrowItem;
import com.pridalio.toastbows.item.custom.WhistlingArrowItem;
import com.pridalio.toastbows.item.custom.WinchCrossbowItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class Moditems {
    /**
     * This is the unconditional group. The tab adds every one of its entries without any check, so
     * register must always attach it.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "toasts_bows");
    //Classic Items and Bows
    public static final RegistryObject<Item> DAEDALUS = ITEMS.register("daedalus", () ->
            new DaedalusBowItem(new Item.Properties().m_41503_(1024)));

    /**
     * Each core entry passes 1 to m_41487_ on its Properties, while the bows in this group pass
     * 1024 to m_41503_. New cores and bows follow the same split as their siblings.
     */
    public static final RegistryObject<Item> DAEDALUS_CORE = ITEMS.register("daedalus_core", () ->
            new DaedalusProofItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SNOWBOW_CORE = ITEMS.register("snowbow_core", () ->
            new SnowCoreItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SHADOW_CORE = ITEMS.register("shadow_core", () ->
            new ShadowCoreItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> VORTEX_CORE = ITEMS.register("vortex_core", () ->
            new VortexCoreItem(new Item.Properties().m_41487_(1)));
    /**
     * The supplier builds a fresh Properties for each item, so a setting chained onto one entry
     * never leaks into another.
     */
    public static final RegistryObject<Item> MASTER_CORE = ITEMS.register("master_core", () ->
            new MasterCoreItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CORE_CASE = ITEMS.register("core_case", () ->
            new CoreCaseItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SINGULARITY_CORE = ITEMS.register("singularity_core", () ->
            new SingularityCoreItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SINGULARITY = ITEMS.register("singularity", () ->
            new SingularityBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> CHRONO = ITEMS.register("chrono", () ->
            new ChronoBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> BEESHONEY = ITEMS.register("beeshoney", () ->
            new BeeshoneyBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> DUSKLIGHT = ITEMS.register("dusklight", () ->
            new DusklightBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> MAGIC_QUIVER = ITEMS.register("magic_quiver", () ->
            new MagicQuiverItem(new Item.Properties().m_41487_(1)));
    /**
     * The string, not the field name, is the item's registry id, and it can differ from the field:
     * TOAST_QUIVER is stored as "toastquiver". Changing the string renames the item, so saved
     * stacks of the old id no longer match it.
     */
    public static final RegistryObject<Item> TOAST_QUIVER = ITEMS.register("toastquiver", () ->
            new ToastQuiverItem(new Item.Properties().m_41487_(1)));
    /**
     * Passes 512 to m_41503_ where the bows in this group pass 1024.
     */
    public static final RegistryObject<Item> WHISTLING_ARROW = ITEMS.register("whistlingarrow", () ->
            new WhistlingArrowItem(new Item.Properties().m_41503_(512)));
    public static final RegistryObject<Item> SHADOW = ITEMS.register("shadowbow", () ->
            new ShadowBowItem(new Item.Properties().m_41503_(1024)));
    /**
     * Both crossbows pass 465 to m_41503_ and also call m_41486_() on the same chain. Each
     * Properties call returns the Properties, which is what lets the calls chain.
     */
    public static final RegistryObject<Item> NETHERITE_CROSSBOW = ITEMS.register("netherite_crossbow", () ->
            new NetheriteCrossbowItem(new Item.Properties().m_41503_(465).m_41486_()));
    public static final RegistryObject<Item> WINCHCROSSBOW = ITEMS.register("winchcrossbow", () ->
            new WinchCrossbowItem(new Item.Properties().m_41503_(465).m_41486_()));
    //Arrows
    public static final RegistryObject<Item> DIAMOND_ARROW = ITEMS.register("diamond_arrow", () ->
            new DiamondArrowItem(new Item.Properties()));
    /**
     * The arrow entries use plain Properties with no chained call.
     */
    public static final RegistryObject<Item> WATER_ARROW = ITEMS.register("water_arrow", () ->
            new WaterArrowItem(new Item.Properties()));
    public static final RegistryObject<Item> ECHO_ARROW = ITEMS.register("echo_arrow", () ->
            new EchoArrowItem(new Item.Properties()));
    /**
     * The id "snowbow" belongs to this SnowBowItem. Its core is the separate "snowbow_core" entry
     * above.
     */
    public static final RegistryObject<Item> SNOWBOW = ITEMS.register("snowbow", () ->
            new SnowBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> BAMBOW = ITEMS.register("bambow", () ->
            new BambowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> MELTY_ARROW = ITEMS.register("melty_arrow", () ->
            new MeltyArrowItem(new Item.Properties()));
    public static final RegistryObject<Item> BIND_ARROW = ITEMS.register("bindarrow", () ->
            new BindArrowItem(new Item.Properties()));
    public static final RegistryObject<Item> BROKEN_ARROW = ITEMS.register("brokenarrow", () ->
            new BrokenArrowItem(new Item.Properties()));
    /**
     * MEETAL also takes default Properties, unlike the bows around it.
     */
    public static final RegistryObject<Item> MEETAL = ITEMS.register("meetal", () ->
            new MeetalItem(new Item.Properties()));
    public static final RegistryObject<Item> BATBOW = ITEMS.register("batbow", () ->
            new BatBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> VORTEX = ITEMS.register("vortex", () ->
            new VortexBowItem(new Item.Properties().m_41503_(1024)));

    //Create Items
    public static final DeferredRegister<Item> CREATE_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "toasts_bows");
    /**
     * CREATE_ITEMS writes to the same registry and namespace as ITEMS. Its names therefore must
     * not repeat an id in any of the other six registers, or the two entries would clash. Its
     * entries reach the registry only when register attaches it, which needs "create" to be
     * loaded.
     */
    public static final RegistryObject<Item> COGWHEEL_BOW = CREATE_ITEMS.register("cogwheelbow", () ->
            new CogwheelBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> ANDESITE_COGWHEEL_BOW = CREATE_ITEMS.register("andesitecogwheelbow", () ->
            new AndesiteCogwheelBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> BRASS_COGWHEEL_BOW = CREATE_ITEMS.register("brasscogwheelbow", () ->
            new BrassCogwheelBowItem(new Item.Properties().m_41503_(1024)));
    //BoMD Items
    public static final DeferredRegister<Item> BOMD_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "toasts_bows");
    /**
     * The fields in the optional groups are created at class load whether or not their register is
     * attached; only the suppliers are deferred. So when "bosses_of_mass_destruction" is absent,
     * these RegistryObjects exist but stay empty, and FruitBowItem and its siblings are never
     * constructed.
     */
    public static final RegistryObject<Item> FRUIT_BOW = BOMD_ITEMS.register("fruitbow", () ->
            new FruitBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> TANIMA_BOW = BOMD_ITEMS.register("tanimabow", () ->
            new TanimaBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> BLAZING_BOW = BOMD_ITEMS.register("blazingbow", () ->
            new BlazingBowItem(new Item.Properties().m_41503_(1024)));
    /**
     * The cores in this group follow the ITEMS pattern: m_41487_(1), while the bows pass 1024 to
     * m_41503_.
     */
    public static final RegistryObject<Item> FRUIT_CORE = BOMD_ITEMS.register("fruitbow_core", () ->
            new FruitCoreItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> TANIMA_CORE = BOMD_ITEMS.register("tanimabow_core", () ->
            new TanimaCoreItem(new Item.Properties().m_41487_(1)));
    //Aether Items and Bows
    public static final DeferredRegister<Item> AETHER_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "toasts_bows");
    /**
     * Declaration order here differs from the tab order, because the tab's own call sequence alone
     * decides where these items appear.
     */
    public static final RegistryObject<Item> SLIDER_BOW = AETHER_ITEMS.register("sliderbow", () ->
            new SliderBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> GRAVITITE_BOW = AETHER_ITEMS.register("gravititebow", () ->
            new GravititeBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> VALKYRIE_BOW = AETHER_ITEMS.register("valkyriebow", () ->
            new ValkyrieBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> SLIDER_CORE = AETHER_ITEMS.register("sliderbow_core", () ->
            new SliderCoreItem(new Item.Properties().m_41487_(1)));
    /**
     * Both Aether cores take m_41487_(1), matching the cores in every other group.
     */
    public static final RegistryObject<Item> VALKYRIE_CORE = AETHER_ITEMS.register("valkyriebow_core", () ->
            new ValkyrieCoreItem(new Item.Properties().m_41487_(1)));
    //Twilight Items
    public static final DeferredRegister<Item> TWILIGHT_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "toasts_bows");
    /**
     * Three bows, all with m_41503_(1024), attached only when "twilightforest" is loaded.
     */
    public static final RegistryObject<Item> NAGA_BOW = TWILIGHT_ITEMS.register("nagabow", () ->
            new NagaBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> FIERY_BOW = TWILIGHT_ITEMS.register("fierybow", () ->
            new FieryBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> ARMORSHARD_BOW = TWILIGHT_ITEMS.register("armorshardbow", () ->
            new ArmorshardBowItem(new Item.Properties().m_41503_(1024)));
    //Legendary Items
    public static final DeferredRegister<Item> LEGENDARY_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "toasts_bows");
    /**
     * Every entry in this group, the three bows included, passes 1 to m_41487_. None of them
     * passes a value to m_41503_.
     */
    public static final RegistryObject<Item> AIRRUNE_BOW = LEGENDARY_ITEMS.register("airrunebow", () ->
            new AirRuneBowItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> AIRRUNE_CORE = LEGENDARY_ITEMS.register("airrunebow_core", () ->
            new AirRuneCoreItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> PORTALSHARD_BOW = LEGENDARY_ITEMS.register("portalshardbow", () ->
            new PortalShardBowItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SOULGREAT_BOW = LEGENDARY_ITEMS.register("soulgreatbow", () ->
            new SoulGreatBowItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SOULGREAT_CORE = LEGENDARY_ITEMS.register("soulgreatbow_core", () ->
            new SoulCoreItem(new Item.Properties().m_41487_(1)));
    //Mowzie Items
    public static final DeferredRegister<Item> MOWZIE_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "toasts_bows");
    /**
     * The last optional group, with two bows and their two cores, attached only when "mowziesmobs"
     * is loaded.
     */
    public static final RegistryObject<Item> UMVUTHIS_BOW = MOWZIE_ITEMS.register("umvuthisbow", () ->
            new UmvuthisBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> ICYCRYSTAL_BOW = MOWZIE_ITEMS.register("icycrystalbow", () ->
            new IcyCrystalBowItem(new Item.Properties().m_41503_(1024)));
    public static final RegistryObject<Item> UMVUTHIS_CORE = MOWZIE_ITEMS.register("umvuthisbow_core", () ->
            new UmvuthisCoreItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ICYCRYSTAL_CORE = MOWZIE_ITEMS.register("icycrystalbow_core", () ->
            new IcyCrystalCoreItem(new Item.Properties().m_41487_(1)));

    /**
     * Attaches ITEMS every time, and each optional register only when its mod id is loaded. It
     * must run during mod construction, before the item registry event, because a register
     * attached after that event adds nothing. Each id string here must match the one in
     * ModCreativeModTabs. For example, with "aether" loaded, AETHER_ITEMS is attached and the tab
     * lists SLIDER_BOW and the other four; without it, neither happens.
     */
    public static void register(IEventBus eventBus) {
        //Classic Items
        ITEMS.register(eventBus);
        //Create Items
        if (ModList.get().isLoaded("create")) {
            // Only this branch lets the three cogwheel bow suppliers run.
            CREATE_ITEMS.register(eventBus);
        }
        //BoMD Items
        if (ModList.get().isLoaded("bosses_of_mass_destruction")) {
            // Lets the five BoMD suppliers run, the two cores included.
            BOMD_ITEMS.register(eventBus);
        }
        //Aether Items
        if (ModList.get().isLoaded("aether")) {
            // Attaching AETHER_ITEMS here is what gives SLIDER_BOW.get() a value when the tab
            // reads it.
            AETHER_ITEMS.register(eventBus);
        }
        //Twilight Items
        if (ModList.get().isLoaded("twilightforest")) {
            // Twilight entries register only through this branch.
            TWILIGHT_ITEMS.register(eventBus);
        }
        //Legendary Monsters Items
        if (ModList.get().isLoaded("legendary_monsters")) {
            // The id string "legendary_monsters" must be spelled the same as in the tab's check.
            LEGENDARY_ITEMS.register(eventBus);
        }
        //Mowzie Items
        if (ModList.get().isLoaded("mowziesmobs")) {
            // Last gate; with "mowziesmobs" absent, the four Mowzie RegistryObjects remain empty.
            MOWZIE_ITEMS.register(eventBus);
        }
    }
}
