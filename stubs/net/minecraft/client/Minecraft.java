// Stand-in for net.minecraft.client.Minecraft: the one client object (player, options, renderers, item colours) a client run sets.
package net.minecraft.client;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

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

    private Minecraft() {}

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** getItemRenderer */
    public ItemRenderer m_91291_() { return itemRenderer; }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /** Host: one client tick — posts TickEvent.ClientTickEvent START then END on the Forge bus (the client's own game logic is not modelled). */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** The item colours that RegisterColorHandlersEvent.Item fills (host getter). */
    public ItemColors getItemColors() { return itemColors; }
}
