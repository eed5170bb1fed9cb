package app.gmsapi;

/**
 * Identifies a registered listener by the listener and its type.
 */
public final class ListenerKey {
    public final Object listener;
    public final String type;

    /**
     * No equals or hashCode, so keys match only when they are the same object.
     */
    public ListenerKey(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }
}
