// Stand-in for Bukkit's BukkitScheduler: a tick counter and the tasks due on each tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    final List<BukkitRunnable> tasks = new ArrayList<>();
    long currentTick;

    // There is no other thread: an asynchronous task runs at once.
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        task.run();
    }

    public void tick() {
        currentTick++;
        for (BukkitRunnable task : List.copyOf(tasks)) {
            task.runIfDue(currentTick);
        }
        tasks.removeIf(BukkitRunnable::isCancelled);
    }
}
