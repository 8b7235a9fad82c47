// Stands in for the Paper server API: the tasks that follow one entity, run on the server's ticks.
package io.papermc.paper.threadedregions.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public final class EntityScheduler {

    private final List<ScheduledTask> tasks = new ArrayList<>();

    public ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired, long delayTicks) {
        return runAtFixedRate(plugin, task, retired, delayTicks, 0);
    }

    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired,
            long initialDelayTicks, long periodTicks) {
        // Tasks are accepted even after retire; Paper returns null for a removed entity.
        ScheduledTask scheduled = new ScheduledTask(task, retired, initialDelayTicks, periodTicks);
        tasks.add(scheduled);
        return scheduled;
    }

    /** Tasks scheduled while ticking wait for the next tick. */
    public void tick() {
        List.copyOf(tasks).forEach(ScheduledTask::tick);
        tasks.removeIf(task -> task.cancelled);
    }

    public void retire() {
        List.copyOf(tasks).forEach(ScheduledTask::retire);
        tasks.clear();
    }
}
