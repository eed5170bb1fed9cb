package work;

import app.plugin.bridge.WorkId;

/**
 * The caller's listener for work that finished running.
 */
public interface ExecutionListener {
    void onExecuted(WorkId id, boolean needsReschedule);
}
