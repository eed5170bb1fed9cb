package app.gmstasks;

/**
 * Told when a task completes.
 */
public interface CompletionListener {
    /**
     * May run on the completing thread while the task's lock is held.
     */
    void onComplete(PendingTask task);
}
