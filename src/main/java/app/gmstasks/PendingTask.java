package app.gmstasks;

import java.util.ArrayList;
import java.util.List;

/**
 * A task that its TaskSource completes; completing it tells its listeners.
 */
public final class PendingTask {
    private final List<CompletionListener> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;

    /**
     * A listener added after completion is told at once.
     */
    public synchronized void addListener(CompletionListener listener) {
        if (complete) {
            // Runs on the caller's thread while this task's lock is held.
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized Object getResult() {
        return result;
    }

    /**
     * Returns false when the task was already complete.
     */
    synchronized boolean complete(Object value) {
        // A second completion is ignored, so the first result stands.
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        // Listeners run in the order added, under the lock; one that blocks holds up every other
        // use of this task.
        for (CompletionListener listener : listeners) {
            listener.onComplete(this);
        }
        return true;
    }
}
