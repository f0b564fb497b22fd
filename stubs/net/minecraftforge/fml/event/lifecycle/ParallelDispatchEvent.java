// Stand-in for FML's ParallelDispatchEvent: lifecycle events whose enqueued work the loader runs after dispatch.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        this.work.add(work);
        return new CompletableFuture<>();
    }
    /** Called by the loader after every listener has seen the event. */
    public void runEnqueuedWork() {
        for (Runnable r : work) r.run();
    }
}
