/*
 * Declares the quiver and core case menu types in a deferred register, which creates them once
 * register hooks it to the mod event bus.
 */
package com.pridalio.toastbows.menu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes
{
	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "toasts_bows");

	/**
	 * Both client factories ignore the buffer data; each menu finds its own stack in the client
	 * player's hands or inventory.
	 */
	public static final RegistryObject<MenuType<ToastQuiverMenu>> TOAST_QUIVER = MENUS.register("toastquiver", () ->
		IForgeMenuType.create((windowId, inv, data) -> new ToastQuiverMenu(windowId, inv))
	);

	public static final RegistryObject<MenuType<CoreCaseMenu>> CORE_CASE = MENUS.register("core_case", () ->
		IForgeMenuType.create((windowId, inv, data) -> new CoreCaseMenu(windowId, inv))
	);

	/**
	 * Must run before either menu constructor calls get().
	 */
	public static void register(IEventBus bus) {
		MENUS.register(bus);
	}
}
