package executors;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Stands for a library's serial executor: runs its tasks one after another on a backing executor. */
public final class SerialExecutorQueue implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor backing;
    private Runnable active;

    public SerialExecutorQueue(Executor backing) {
        this.backing = backing;
    }

    @Override
    public synchronized void execute(Runnable task) {
        // becomes new TaskRunner(17, this, task) when the dispatchers join the build
        tasks.offer(() -> {
            try {
                task.run();
            } finally {
                scheduleNext();
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            backing.execute(active);
        }
    }
}
