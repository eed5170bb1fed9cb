package camera;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A camera session that numbers its capture sequences.
 */
public final class CameraSession {
    private final AtomicLong lastSequenceId = new AtomicLong();

    public long nextSequenceId() {
        // The first id is 1. Ids only grow, including across threads.
        return lastSequenceId.incrementAndGet();
    }
}
