package app.scheduler;

import app.eventstore.EventLog;

/**
 * Schedules the upload of the events in its event log.
 */
public final class UploadScheduler {
    public final EventLog eventStore;

    public UploadScheduler(EventLog eventStore) {
        this.eventStore = eventStore;
    }
}
