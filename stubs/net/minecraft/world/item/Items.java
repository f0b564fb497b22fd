// Stand-in for net.minecraft.world.item.Items: the vanilla items the mod names (plus bow, crossbow and iron sword for the host), each registered in ForgeRegistries.ITEMS under its vanilla id when the class initialises.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** BOW */
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    /** ARROW */
    public static final Item f_42412_ = register("arrow", new ArrowItem(new Item.Properties()));
    /** IRON_SWORD: iron tier (+2) on a sword's 3 damage */
    public static final Item f_42383_ = register("iron_sword", new SwordItem(5.0F, new Item.Properties().m_41503_(250)));
    /** SNOWBALL */
    public static final Item f_42452_ = register("snowball", new Item(new Item.Properties().m_41487_(16)));
    /** FIREWORK_ROCKET */
    public static final Item f_42688_ = register("firework_rocket", new Item(new Item.Properties()));
    /** BOOK (an ingredient of the mod's Worm Killer book recipe) */
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()));
    /** POTION (an ingredient of the mod's Bind arrow recipe; its tag names the potion, as brewing sets it) */
    public static final Item f_42589_ = register("potion", new Item(new Item.Properties().m_41487_(1)));
    /** ENCHANTED_BOOK */
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1)));
    /** CROSSBOW */
    public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties().m_41487_(1).m_41503_(465)));
    /** SPORE_BLOSSOM (a block item; only drawn by the mod) */
    public static final Item f_151014_ = register("spore_blossom", new Item(new Item.Properties()));

    private static Item register(String id, Item item) {
        return ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation("minecraft", id), item);
    }
}
