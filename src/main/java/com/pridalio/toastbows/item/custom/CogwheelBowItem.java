package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;

import net.minecraft.world.item.Item;

/**
 * Cogwheel bow: draw time and base damage from the cogwheel.* config.
 */
public class CogwheelBowItem extends AbstractCogwheelBowItem {

    public CogwheelBowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected int getDrawDuration() {
        return Config.COGWHEEL_DRAW.get();
    }

    @Override
    protected float getConfigDamage() {
        return Config.COGWHEEL_DAMAGE.get().floatValue();
    }
}
