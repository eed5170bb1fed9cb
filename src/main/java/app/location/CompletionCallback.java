package app.location;

import app.gmstasks.TaskSource;

/**
 * The status binder of an update request made through a listener transport.
 */
public final class CompletionCallback extends StatusCallback {
    public CompletionCallback(TaskSource source, ListenerTransport transport) {
        // The transport becomes the owner that the status binder keeps.
        super(transport, source);
    }
}
