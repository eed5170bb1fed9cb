package requests;

/**
 * Binds a request to its owner; onBind runs when the handle is attached to a request.
 */
public final class RequestHandle {
    public final Runnable onBind;
    public final RequestOwner owner;
    private final String id;

    /**
     * All three values are stored as given, and nothing here checks for null.
     */
    public RequestHandle(String id, RequestOwner owner, Runnable onBind) {
        this.id = id;
        this.owner = owner;
        this.onBind = onBind;
    }

    public String id() {
        return id;
    }
}
