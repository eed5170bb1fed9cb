package events;

import app.channels.EventTarget;

/**
 * Forwards events to a sink.
 */
public final class EventForwarder {
    public final EventTarget sink;

    public EventForwarder(EventTarget sink) {
        this.sink = sink;
    }
}
