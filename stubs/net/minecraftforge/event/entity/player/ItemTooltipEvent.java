// Stand-in for Forge's ItemTooltipEvent: the tooltip lines of a stack, which listeners may change (client).
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private final List<Component> toolTip;
    /**
     * Forge gives these flags out through getFlags; this stub stores them but has no getter.
     */
    private final TooltipFlag flags;

    public ItemTooltipEvent(ItemStack itemStack, Player player, List<Component> toolTip, TooltipFlag flags) {
        super(player);
        this.itemStack = itemStack;
        this.toolTip = toolTip;
        this.flags = flags;
    }
    public ItemStack getItemStack() { return itemStack; }
    public List<Component> getToolTip() { return toolTip; }
}
