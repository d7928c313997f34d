// Stand-in for Bukkit's BukkitScheduler (Minecraft 1.12 server API): delayed tasks on a tick clock that moves only when told to.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Long> due = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private long tick;

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        due.add(tick + delay);
        tasks.add(task);
    }

    public void runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        runTaskLater(plugin, task, delay);
    }

    /** Moves the clock on, running each task whose time comes, earliest first. */
    public void advance(long ticks) {
        long end = tick + ticks;
        while (true) {
            int next = -1;
            for (int i = 0; i < due.size(); i++) {
                if (due.get(i) <= end && (next < 0 || due.get(i) < due.get(next))) {
                    next = i;
                }
            }
            if (next < 0) {
                break;
            }
            tick = due.remove(next);
            tasks.remove(next).run();
        }
        tick = end;
    }
}
