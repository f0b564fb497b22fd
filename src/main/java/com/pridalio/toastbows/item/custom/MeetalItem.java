/*
 * Plain item type that adds nothing to the base Item it extends.
 */
package com.pridalio.toastbows.item.custom;

import net.minecraft.world.item.Item;

public class MeetalItem extends Item {
    public MeetalItem(Properties properties) {
        super(properties);
    }
}
