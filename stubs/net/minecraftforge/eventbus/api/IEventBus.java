// Stand-in for Forge's eventbus IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its public static @SubscribeEvent methods, an object its public non-static ones. */
    void register(Object target);
    <T extends Event> void addListener(Consumer<T> consumer);
    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> consumer);
    /** Runs the listeners by priority; returns whether the event was cancelled. */
    boolean post(Event event);
}
