// Stand-in for the Paper API: the scheduler, which runs due tasks on each server tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private int currentTick;

    /** A delay below one tick runs on the next tick. */
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public List<BukkitTask> getPendingTasks() {
        tasks.removeIf(BukkitTask::isCancelled);
        return new ArrayList<>(tasks);
    }

    public int getCurrentTick() {
        return currentTick;
    }

    /** Stand-in only: one server tick passes. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : getPendingTasks()) {
            if (task.isCancelled() || task.nextTick > currentTick) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Period 0 runs once here; Paper repeats it every tick.
            if (task.period > 0) {
                task.nextTick += task.period;
            } else {
                task.cancel();
            }
        }
    }
}
