// Stand-in for the Paper API: an event; a cancelled one changes nothing where the server acts on it.
package org.bukkit.event;

/**
 * Every event can be cancelled here; in Paper only Cancellable ones can.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
