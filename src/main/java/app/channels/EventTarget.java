package app.channels;

/**
 * The caller's end of an event stream: events and errors go to it.
 */
public interface EventTarget {
    void send(Object event);

    /**
     * Ends the stream with an error under code.
     */
    void error(String code, Object details);
}
