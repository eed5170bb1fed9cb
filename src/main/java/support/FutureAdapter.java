package support;

import camera.SequenceTask;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Adapts tasks to futures.
 */
public final class FutureAdapter {
    private FutureAdapter() {}

    /**
     * Runs the sequence task and gives its outcome as a future.
     */
    public static Future wrap(SequenceTask task) {
        // The task runs before wrap returns, so the future is already done. A thrown exception
        // surfaces from get as an ExecutionException.
        FutureTask<Object> future = new FutureTask<>(task);
        future.run();
        return future;
    }
}
