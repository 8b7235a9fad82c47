// Stands in for the Paper server API: a task on an entity's scheduler, counted in server ticks.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

public final class ScheduledTask {

    private final Consumer<ScheduledTask> task;
    private final Runnable retired;
    private final long period;
    private long wait;
    boolean cancelled;

    ScheduledTask(Consumer<ScheduledTask> task, Runnable retired, long delay, long period) {
        this.task = task;
        this.retired = retired;
        this.wait = delay;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    /** A task without a period is done once it has run. */
    void tick() {
        if (!cancelled && --wait <= 0) {
            wait = period;
            cancelled = period <= 0;
            task.accept(this);
        }
    }

    void retire() {
        if (!cancelled) {
            cancelled = true;
            retired.run();
        }
    }
}
