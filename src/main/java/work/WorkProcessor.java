package work;

import app.misc.RunToken;
import app.plugin.bridge.WorkId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs work and tells its listeners; a stopped run is kept with the reason it was stopped for.
 */
public final class WorkProcessor {
    public final Object lock = new Object();
    public final List<ExecutionListener> listeners = new ArrayList<>();
    public final Map<WorkId, Integer> stopReasons = new HashMap<>();

    /**
     * Writes happen under lock, so readers of stopReasons should take lock too. A later stop of
     * the same id replaces the earlier reason.
     */
    public void stopWork(RunToken token, int reason) {
        synchronized (lock) {
            stopReasons.put(token.id, reason);
        }
    }
}
