package requests;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The pending and running requests, the requests by id, and where they are dispatched to.
 */
public final class RequestQueue {
    /**
     * These are hash sets, so a request is held at most once per set.
     */
    public final Set<QueuedRequest> pending = new HashSet<>();
    public final Set<QueuedRequest> running = new HashSet<>();
    public final HashMap<String, QueuedRequest> byId = new HashMap<>();
    private final Consumer<QueuedRequest> dispatcher;

    public RequestQueue(Consumer<QueuedRequest> dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Only hands the request to the dispatcher; pending, running and byId are left unchanged.
     */
    public void dispatch(QueuedRequest request) {
        dispatcher.accept(request);
    }
}
