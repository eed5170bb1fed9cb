package camera;

import java.util.concurrent.Callable;

/**
 * One capture sequence of a session; its result is the sequence id.
 */
public final class SequenceTask implements Callable<Object> {
    public final CameraSession session;
    public final long sequenceId;

    public SequenceTask(CameraSession session, long sequenceId) {
        this.session = session;
        this.sequenceId = sequenceId;
    }

    @Override
    public Object call() {
        // The id is returned boxed as a Long.
        return sequenceId;
    }
}
