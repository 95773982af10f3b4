/* Stand-in for the Bukkit API: tasks run after a number of ticks; time passes only when the server ticks. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(long dueTick, Runnable runnable) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + Math.max(1, delay), task));
    }

    /** One tick passes: runs, in the order they were scheduled, the tasks now due. */
    public void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(task -> task.dueTick() <= currentTick).toList();
        tasks.removeAll(due);
        due.forEach(task -> task.runnable().run());
    }
}
