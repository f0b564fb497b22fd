/*
 * Registers the mod's core and core-case items as Curios curios at runtime. It reaches the Curios
 * API only through reflection, so the mod still loads when Curios is absent. register looks up the
 * curio interface and the API class by name, builds one dynamic proxy backed by CoreCurio, and
 * passes that single proxy to registerCurio for each matching item in the Forge item registry. The
 * proxy answers curio callbacks by method name: equipping is allowed only in the charm slot,
 * unequipping always, and use or right-click equipping never. Every other callback gets a neutral
 * default picked from its return type.
 */
package com.pridalio.toastbows.compat.curios;

import com.google.common.collect.HashMultimap;
import com.pridalio.toastbows.item.core.CoreItem;
import com.pridalio.toastbows.item.custom.CoreCaseItem;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Exposes every core item and core case item as a Curios curio in the "charm" slot without a
 * compile-time dependency on Curios. Registration and all curio callbacks are resolved reflectively.
 */
public final class CuriosCompat {
    /**
     * Compared exactly in isCharmSlot, so a slot whose identifier differs in any character,
     * including case, refuses the item.
     */
    private static final String CHARM = "charm";
    private static final String CURIO_ITEM = "top.theillusivec4.curios.api.type.capability.ICurioItem";
    private static final String CURIO_API = "top.theillusivec4.curios.api.CuriosApi";
    private static final String CURIO_SOUND_INFO = "top.theillusivec4.curios.api.type.capability.ICurio$SoundInfo";
    private static final String CURIO_DROP_RULE = "top.theillusivec4.curios.api.type.capability.ICurio$DropRule";

    private CuriosCompat() {}

    /** Registers every core item as a curio; does nothing if Curios cannot be reached. */
    public static void register() {
        // Any failure is swallowed, such as a missing Curios class or registerCurio throwing; the
        // loop ends at that point and items registered before it stay registered.
        try {
            Class<?> curioItem = Class.forName(CURIO_ITEM);
            Class<?> api = Class.forName(CURIO_API);
            Method registerCurio = api.getMethod("registerCurio", Item.class, curioItem);
            // One proxy is shared by every matching item, which works because CoreCurio keeps no
            // per-item state and reads only its call arguments.
            Object impl = Proxy.newProxyInstance(curioItem.getClassLoader(), new Class<?>[]{curioItem}, new CoreCurio());
            // The registry is read when register runs, so only items already registered at that
            // moment are matched.
            for (Item item : ForgeRegistries.ITEMS) {
                if (item instanceof CoreItem || item instanceof CoreCaseItem)
                    registerCurio.invoke(null, item, impl);
            }
        } catch (Throwable ignored) {}
    }

    /** Dynamic proxy implementing every ICurioItem method, gated to the charm slot. */
    private static final class CoreCurio implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, @Nullable Object[] args) {
            // Dispatch uses the method name alone, so overloads with the same name get the same
            // answer whatever their parameters.
            return switch (method.getName()) {
                case "hasCurioCapability" -> true;
                case "canEquip" -> isCharmSlot(args);
                case "canUnequip" -> true;
                case "canEquipFromUse", "canRightClickEquip" -> false;
                default -> fallback(method, args);
            };
        }

        /**
         * The first argument is taken as the slot context; an identifier() accessor is tried first
         * and then getIdentifier(), and the first one that returns a String decides. Null or empty
         * arguments, or neither accessor yielding a String, mean the item cannot be equipped.
         */
        private static boolean isCharmSlot(@Nullable Object[] args) {
            if (args == null || args.length == 0 || args[0] == null)
                return false;
            Object context = args[0];
            for (String accessor : new String[]{"identifier", "getIdentifier"}) {
                try {
                    Object id = context.getClass().getMethod(accessor).invoke(context);
                    if (id instanceof String identifier)
                        return CHARM.equals(identifier);
                } catch (Throwable ignored) {}
            }
            return false;
        }

        private static @Nullable Object fallback(Method method, @Nullable Object[] args) {
            // Picks a neutral value from the return type: nothing for void, false, 0, an empty
            // Guava multimap for any type whose name contains Multimap, or an empty tag. SoundInfo
            // and DropRule are built reflectively, and any other type yields null.
            Class<?> type = method.getReturnType();
            if (type == void.class) return null;
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type.getName().contains("Multimap")) return HashMultimap.create();
            if (type == CompoundTag.class) return new CompoundTag();
            if (type.getName().equals(CURIO_SOUND_INFO)) return soundInfo();
            if (type.getName().equals(CURIO_DROP_RULE)) return dropRule();
            // A list-returning callback whose first argument is a list gets that same list back
            // unchanged rather than null.
            if (List.class.isAssignableFrom(type) && args != null && args.length > 0 && args[0] instanceof List)
                return args[0];
            return null;
        }

        /**
         * Builds SoundInfo through its (SoundEvent, float, float) constructor with a fixed vanilla
         * sound and 1.0 for both floats; null if the class or constructor cannot be found.
         */
        private static @Nullable Object soundInfo() {
            try {
                Class<?> cls = Class.forName(CURIO_SOUND_INFO);
                return cls.getConstructor(SoundEvent.class, float.class, float.class)
                        .newInstance(SoundEvents.f_11675_, 1.0F, 1.0F);
            } catch (Throwable t) {
                return null;
            }
        }

        /**
         * Returns the enum constant whose string form is DEFAULT, or null if none matches. Null
         * also comes back if the class is absent or is not an enum, because getEnumConstants then
         * returns null and the loop's exception is caught.
         */
        private static @Nullable Object dropRule() {
            try {
                Class<?> cls = Class.forName(CURIO_DROP_RULE);
                for (Object constant : cls.getEnumConstants()) {
                    if ("DEFAULT".equals(String.valueOf(constant)))
                        return constant;
                }
                return null;
            } catch (Throwable t) {
                return null;
            }
        }
    }
}
