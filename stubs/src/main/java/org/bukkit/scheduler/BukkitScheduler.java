// Stand-in for the Bukkit 1.12 API (Minecraft server host), written for this plugin's tests.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Sync tasks only; time moves when the server calls tick(). */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    private class Task implements BukkitTask {
        final int id = nextId++;
        final Plugin owner;
        final Runnable runnable;
        final long period;
        long nextRun;
        boolean cancelled;

        Task(Plugin owner, Runnable runnable, long delay, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.period = period;
            nextRun = currentTick + Math.max(1, delay);
        }

        public int getTaskId() {
            return id;
        }

        public void cancel() {
            cancelled = true;
            tasks.remove(this);
        }
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task t = new Task(plugin, task, delay, period);
        tasks.add(t);
        return t;
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    public void cancelTask(int id) {
        for (Task t : new ArrayList<>(tasks)) {
            if (t.id == id) t.cancel();
        }
    }

    public void cancelTasks(Plugin plugin) {
        for (Task t : new ArrayList<>(tasks)) {
            if (t.owner == plugin) t.cancel();
        }
    }

    /** One server tick: runs every task that is due; tasks added meanwhile wait for the next tick. */
    public void tick() {
        currentTick++;
        for (Task t : new ArrayList<>(tasks)) {
            if (t.cancelled || t.nextRun > currentTick) continue;
            try {
                t.runnable.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().getLogger().log(Level.WARNING, "Task #" + t.id + " generated an exception", e);
            }
            // Bukkit treats a period of 0 as 1, repeating every tick; here any period of 0 or less
            // makes the task run once.
            if (t.period <= 0) t.cancel();
            else t.nextRun = currentTick + t.period;
        }
    }
}
