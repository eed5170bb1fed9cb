package app.gmsapi;

/**
 * A call made on a connected client; the source completes the caller's task.
 */
public interface RemoteCall {
    void accept(Object client, Object source);
}
