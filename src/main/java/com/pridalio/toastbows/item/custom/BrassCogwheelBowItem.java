package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;

import net.minecraft.world.item.Item;

/**
 * Brass cogwheel bow: draw time and base damage from the brasscogwheel.* config.
 */
public class BrassCogwheelBowItem extends AbstractCogwheelBowItem {

    public BrassCogwheelBowItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Reads the config value on every call instead of caching it in the constructor.
     */
    @Override
    protected int getDrawDuration() {
        return Config.BRASS_COGWHEEL_DRAW.get();
    }

    @Override
    protected float getConfigDamage() {
        return Config.BRASS_COGWHEEL_DAMAGE.get().floatValue();
    }
}
