package effect;

import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * An output surface that a processor renders to; closing it runs the close callback on the
 * executor it was handed out with.
 */
public final class OutputSurface {
    private final Surface surface;
    private Executor executor;
    private Runnable closeCallback;
    private boolean closed;

    public OutputSurface(Surface surface) {
        this.surface = surface;
    }

    public synchronized Surface getSurface(Executor executor, Runnable closeCallback) {
        this.executor = executor;
        this.closeCallback = closeCallback;
        return surface;
    }

    public void close() {
        Runnable callback;
        synchronized (this) {
            // A second close returns here, so the callback runs at most once.
            if (closed) {
                return;
            }
            closed = true;
            // The callback is read under the lock but run outside it, so the callback never holds
            // this surface's lock.
            callback = closeCallback;
        }
        // If the surface closes before getSurface sets a callback, nothing runs and the surface
        // stays closed.
        if (callback != null) {
            executor.execute(callback);
        }
    }
}
