package app.gmsapi;

/**
 * Holds a listener and its key until the registration is replaced.
 */
public final class ListenerSlot {
    /**
     * Changed in place when the registration is replaced.
     */
    public Object listener;
    public Object key;

    public ListenerSlot(Object listener, Object key) {
        this.listener = listener;
        this.key = key;
    }
}
