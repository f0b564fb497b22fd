// Stand-in for net.minecraft.sounds.SoundEvents: the vanilla sounds the mod plays, registered in ForgeRegistries.SOUND_EVENTS.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class SoundEvents {
    /** ARMOR_EQUIP_GENERIC */
    public static final SoundEvent f_11675_ = register("item.armor.equip_generic");
    /** ARMOR_EQUIP_LEATHER (id placed from the SRG order; unconfirmed) */
    public static final SoundEvent f_11678_ = register("item.armor.equip_leather");
    /** ARROW_HIT */
    public static final SoundEvent f_11685_ = register("entity.arrow.hit");
    /** ARROW_SHOOT */
    public static final SoundEvent f_11687_ = register("entity.arrow.shoot");
    /** BLAZE_SHOOT (id placed from the SRG order; unconfirmed) */
    public static final SoundEvent f_11735_ = register("entity.blaze.shoot");
    /** CROSSBOW_HIT */
    public static final SoundEvent f_11840_ = register("item.crossbow.hit");
    /** CROSSBOW_LOADING_END */
    public static final SoundEvent f_11841_ = register("item.crossbow.loading_end");
    /** CROSSBOW_LOADING_MIDDLE */
    public static final SoundEvent f_11842_ = register("item.crossbow.loading_middle");
    /** CROSSBOW_SHOOT */
    public static final SoundEvent f_11847_ = register("item.crossbow.shoot");
    /** EGG_THROW (id placed from the SRG order; unconfirmed) */
    public static final SoundEvent f_11877_ = register("entity.egg.throw");
    /** GENERIC_EXPLODE */
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    /** ITEM_BREAK */
    public static final SoundEvent f_12018_ = register("entity.item.break");
    /** LIGHTNING_BOLT_IMPACT */
    public static final SoundEvent f_12089_ = register("entity.lightning_bolt.impact");

    private static SoundEvent register(String id) {
        ResourceLocation loc = new ResourceLocation("minecraft", id);
        return ((ForgeRegistry<SoundEvent>) ForgeRegistries.SOUND_EVENTS).register(loc, SoundEvent.m_262824_(loc));
    }
}
