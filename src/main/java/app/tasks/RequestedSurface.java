package app.tasks;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * A request for an input surface of a given size; the provider answers it with a surface and the
 * callback that releases it, and listens for transformation updates under the lock.
 */
public final class RequestedSurface {
    public final Size size;
    public final boolean primary;
    public final Object lock = new Object();
    public TransformationCallback transformationListener;
    public Executor transformationExecutor;
    public TransformationInfo transformation;
    public Surface surface;
    public Executor releaseExecutor;
    public Runnable release;

    public RequestedSurface(Size size, boolean primary) {
        this.size = size;
        this.primary = primary;
    }

    /**
     * Takes the surface; the release callback runs on the executor once the surface is done with.
     */
    public void provide(Surface surface, Executor releaseExecutor, Runnable release) {
        // Surface, executor and release are set together. Before this call, release is null.
        this.surface = surface;
        this.releaseExecutor = releaseExecutor;
        this.release = release;
    }
}
