package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;

import net.minecraft.world.item.Item;

/**
 * Andesite cogwheel bow: draw time and base damage from the andesitecogwheel.* config.
 */
public class AndesiteCogwheelBowItem extends AbstractCogwheelBowItem {

    public AndesiteCogwheelBowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected int getDrawDuration() {
        return Config.ANDESITE_COGWHEEL_DRAW.get();
    }

    @Override
    protected float getConfigDamage() {
        return Config.ANDESITE_COGWHEEL_DAMAGE.get().floatValue();
    }
}
