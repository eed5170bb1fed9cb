package app.gmstasks;

/**
 * Completes its task.
 */
public final class TaskSource {
    public final PendingTask task = new PendingTask();

    /**
     * Returns false when the task was already complete.
     */
    public boolean trySetResult(Object result) {
        // Completing runs the task's listeners on this thread.
        return task.complete(result);
    }
}
