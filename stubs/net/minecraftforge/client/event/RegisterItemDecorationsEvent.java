// Stand-in for net.minecraftforge.client.event.RegisterItemDecorationsEvent: mods add item decorators per item (kept by ItemDecoratorHandler).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.eventbus.api.Event;

public class RegisterItemDecorationsEvent extends Event {
    private final Map<Item, List<IItemDecorator>> decorators;

    public RegisterItemDecorationsEvent(Map<Item, List<IItemDecorator>> decorators) { this.decorators = decorators; }

    /** register(item, decorator): appends the decorator to the item's list. */
    public void register(ItemLike item, IItemDecorator decorator) {
        decorators.computeIfAbsent(item.m_5456_(), k -> new ArrayList<>()).add(decorator);
    }
}
