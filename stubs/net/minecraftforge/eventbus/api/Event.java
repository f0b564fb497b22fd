// Stand-in for Forge's eventbus Event: a cancellable event posted on an IEventBus.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
    /**
     * Any event can be cancelled in this stub; Forge throws UnsupportedOperationException for
     * events not marked cancelable.
     */
    public void setCanceled(boolean cancel) { this.canceled = cancel; }
}
