// Stand-in for Bukkit's BukkitRunnable: a task run on the server's ticks until it is cancelled.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private long nextTick;
    private long period;
    private boolean cancelled;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        BukkitScheduler scheduler = Bukkit.getScheduler();
        this.nextTick = scheduler.currentTick + Math.max(1, delay);
        this.period = period;
        scheduler.tasks.add(this);
    }

    /**
     * Unlike Bukkit, the task runs on the server tick, not on another thread.
     */
    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        runTaskTimer(plugin, delay, period);
    }

    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }

    void runIfDue(long tick) {
        if (!cancelled && tick >= nextTick) {
            nextTick += period;
            run();
        }
    }
}
