// Stand-in for net.minecraftforge.common.extensions.IForgeMenuType: Forge's menu types whose factory also gets extra data.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T extends AbstractContainerMenu> {
    /** create(factory): a menu type made by the factory (no extra data is sent within one process: an empty buffer) */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        // Forge's plain create(id, inv) passes null instead.
        return new MenuType<>((id, inv) -> factory.create(id, inv, new FriendlyByteBuf()));
    }
}
