package app.camerautil;

import app.tasks.TaskRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the commands given to it one after another on the backing executor.
 */
public final class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private final Executor backing;
    private Runnable active;

    public SerialExecutor(Executor backing) {
        this.backing = backing;
    }

    /**
     * Queues the command; it starts at once when nothing else is running.
     */
    @Override
    public synchronized void execute(Runnable command) {
        queue.add(new TaskRunnable(command, this, 6));
        // While a command is active, nothing else is started from here.
        if (active == null) {
            scheduleNext();
        }
    }

    /**
     * Hands the next queued command, if any, to the backing executor.
     */
    public synchronized void scheduleNext() {
        // active becomes null once the queue is empty, which lets the next execute start at once.
        active = queue.poll();
        if (active != null) {
            // Runs while this lock is held; a backing executor that runs inline runs the command
            // under it.
            backing.execute(active);
        }
    }
}
