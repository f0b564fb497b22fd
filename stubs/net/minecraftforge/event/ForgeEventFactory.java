// Stand-in for Forge's ForgeEventFactory: posts the bow events on MinecraftForge.EVENT_BUS and returns what they say, as Forge 47.
package net.minecraftforge.event;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.ArrowNockEvent;

public class ForgeEventFactory {
    /** ArrowNockEvent: FAIL when cancelled, else the action a listener set (null when none: the bow goes on as usual) */
    public static InteractionResultHolder<ItemStack> onArrowNock(ItemStack item, Level level, Player player, InteractionHand hand, boolean hasAmmo) {
        ArrowNockEvent event = new ArrowNockEvent(player, item, hand, level, hasAmmo);
        if (MinecraftForge.EVENT_BUS.post(event)) return new InteractionResultHolder<>(InteractionResult.FAIL, item);
        return event.getAction();
    }

    /** ArrowLooseEvent: -1 when cancelled, else the (possibly changed) charge */
    public static int onArrowLoose(ItemStack stack, Level level, Player player, int charge, boolean hasAmmo) {
        ArrowLooseEvent event = new ArrowLooseEvent(player, stack, level, charge, hasAmmo);
        if (MinecraftForge.EVENT_BUS.post(event)) return -1;
        return event.getCharge();
    }
}
