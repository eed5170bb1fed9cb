package requests;

/**
 * Owns requests while it is active; M is the owner that is asked, itself unless set otherwise.
 */
public class RequestOwner {
    public RequestOwner M = this;
    public boolean active;

    public boolean isActive() {
        return active;
    }
}
