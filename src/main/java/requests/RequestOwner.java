package requests;

/**
 * Owns requests while it is active; delegate is the owner that is asked, itself unless set
 * otherwise.
 */
public class RequestOwner {
    /**
     * Defaults to this, so an owner with no delegate answers for itself.
     */
    public RequestOwner delegate = this;
    public boolean active;

    public boolean isActive() {
        return active;
    }
}
