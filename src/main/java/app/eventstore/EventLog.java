package app.eventstore;

import app.sync.CriticalSection;
import app.transport.TransportTarget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The events waiting to be uploaded, per transport target.
 */
public final class EventLog {
    /**
     * Keep reads and writes inside inTransaction so they share its lock.
     */
    public final Map<TransportTarget, List<Object>> waiting = new HashMap<>();

    /**
     * Runs the section as one transaction: no other transaction on this log interleaves with it.
     */
    public synchronized Object inTransaction(CriticalSection section) {
        // The lock is this log's monitor, which is reentrant, so a section may run a nested
        // transaction on the same log.
        return section.execute();
    }
}
