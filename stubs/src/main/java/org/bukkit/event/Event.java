// Stand-in for Bukkit's Event and Cancellable (Minecraft 1.12 server API): the server honours setCancelled.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
