// Stand-in for net.minecraftforge.client.event.RegisterColorHandlersEvent: mods register tint functions (items: into the client's ItemColors).
package net.minecraftforge.client.event;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    /** Item colours: the loader posts it with Minecraft.m_91087_().getItemColors(). */
    public static class Item extends RegisterColorHandlersEvent {
        /**
         * This stub holds no block colours, which Forge's item event also carries.
         */
        private final ItemColors itemColors;

        public Item(ItemColors itemColors) { this.itemColors = itemColors; }

        public ItemColors getItemColors() { return itemColors; }

        /** register(color, items): the tint function of each item. */
        public void register(ItemColor color, ItemLike... items) { itemColors.register(color, items); }
    }
}
