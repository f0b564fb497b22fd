// Stand-in for net.minecraft.client.Minecraft: the one client object (player, options, renderers, item colours) a client run sets, and its use key.
package net.minecraft.client;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();

    /** player: the client's player; null until the host sets it. */
    public LocalPlayer f_91074_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemColors itemColors = new ItemColors();
    /** rightClickDelay: client ticks until the held use key tries again */
    private int rightClickDelay;

    private Minecraft() {}

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** getItemRenderer */
    public ItemRenderer m_91291_() { return itemRenderer; }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /**
     * Host: one client tick — posts TickEvent.ClientTickEvent START, handles the use key for the client's player (its server
     * player is SimpleChannel.clientPlayer; the rest of the client's game logic is not modelled), then posts END.
     */
    public void tick() {
        if (rightClickDelay > 0) --rightClickDelay;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null && SimpleChannel.clientPlayer != null) handleKeybinds(SimpleChannel.clientPlayer);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** handleKeybinds, the use key: a player using an item releases it (the server's releaseUsingItem) once the key is up; otherwise a click, or the key held once rightClickDelay is 0, starts a use */
    private void handleKeybinds(ServerPlayer player) {
        KeyMapping use = f_91066_.f_92095_;
        if (player.m_6117_()) {
            if (!use.m_90857_()) player.m_21253_();
            while (use.m_90859_());
        } else {
            while (use.m_90859_()) startUseItem(player);
        }
        if (use.m_90857_() && rightClickDelay == 0 && !player.m_6117_()) startUseItem(player);
    }

    /** startUseItem: the main hand, then the off hand, each through the server's useItem, until a use consumes the action */
    private void startUseItem(ServerPlayer player) {
        rightClickDelay = 4;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (!stack.m_41619_() && player.f_8941_.m_6261_(player, player.m_9236_(), stack, hand).m_19077_()) return;
        }
    }

    /** The item colours that RegisterColorHandlersEvent.Item fills (host getter). */
    public ItemColors getItemColors() { return itemColors; }
}
