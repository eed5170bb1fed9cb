package app.channels;

/**
 * Starts and stops an event stream when the other side listens or cancels.
 */
public interface ListenHandler {
    void onListen(EventTarget sink);

    void onCancel();
}
