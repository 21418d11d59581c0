package work;

import executors.SerialExecutorQueue;

/** Stands for a library's work item: a task to run on a serial executor. */
public final class ScheduledWork {
    public final SerialExecutorQueue executor;
    public final Runnable task;

    public ScheduledWork(SerialExecutorQueue executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }
}
