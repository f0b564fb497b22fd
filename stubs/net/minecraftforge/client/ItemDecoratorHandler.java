// Stand-in for net.minecraftforge.client.ItemDecoratorHandler: the item decorators registered per item, run over a stack when it is drawn.
package net.minecraftforge.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;

public final class ItemDecoratorHandler {
    /**
     * Every registration event posted adds to this one map, so posting twice doubles each item's
     * list.
     */
    private static final Map<Item, List<IItemDecorator>> DECORATORS = new HashMap<>();

    private final List<IItemDecorator> itemDecorators;

    private ItemDecoratorHandler(List<IItemDecorator> itemDecorators) { this.itemDecorators = itemDecorators; }

    /** The registration event the loader posts on a client load; it fills this handler's table. */
    public static RegisterItemDecorationsEvent registrationEvent() { return new RegisterItemDecorationsEvent(DECORATORS); }

    /** of(stack): the decorators of the stack's item. */
    public static ItemDecoratorHandler of(ItemStack stack) {
        return new ItemDecoratorHandler(DECORATORS.getOrDefault(stack.m_41720_(), List.of()));
    }

    /** render: runs every decorator of the item in registration order; returns how many drew something (Forge's returns nothing). */
    public int render(GuiGraphics graphics, Font font, ItemStack stack, int xOffset, int yOffset) {
        int drawn = 0;
        for (IItemDecorator decorator : itemDecorators)
            if (decorator.render(graphics, font, stack, xOffset, yOffset)) drawn++;
        return drawn;
    }
}
