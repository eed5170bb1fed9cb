package requests;

/**
 * A request in a RequestQueue; onBound runs once its handle is stored.
 */
public final class QueuedRequest {
    public final Runnable onBound;
    /**
     * Starts null and stays null until a RequestHandle is stored.
     */
    public RequestHandle handle;

    public QueuedRequest(Runnable onBound) {
        this.onBound = onBound;
    }
}
