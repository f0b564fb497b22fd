// Stand-in for net.minecraft.client.player.AbstractClientPlayer: a player on the client; its skin is vanilla's default skin for its UUID.
package net.minecraft.client.player;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractClientPlayer extends Player {
    private static final String[] DEFAULT_SKINS = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    protected AbstractClientPlayer(Level level, String name) { super(level, name); }

    /**
     * getSkinTextureLocation: no server sends skins to the stand-in, so this is vanilla's default skin for the UUID
     * (DefaultPlayerSkin: 9 slim then 9 wide skins, picked by floorMod(uuid.hashCode(), 18)).
     */
    public ResourceLocation m_108560_() {
        int i = Math.floorMod(this.m_20148_().hashCode(), DEFAULT_SKINS.length * 2);
        String model = i < DEFAULT_SKINS.length ? "slim" : "wide";
        return new ResourceLocation("minecraft", "textures/entity/player/" + model + "/" + DEFAULT_SKINS[i % DEFAULT_SKINS.length] + ".png");
    }
}
