package app.surface;

import effect.SurfaceProcessor;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A processing node that hands its output surfaces to its processor on the processor's GL
 * executor.
 */
public final class SurfaceNode {
    public final AtomicBoolean released = new AtomicBoolean();
    public final SurfaceProcessor processor;

    public SurfaceNode(SurfaceProcessor processor) {
        this.processor = processor;
    }

    /**
     * Runs the task on the GL executor; when the executor refuses it, onRejected runs instead.
     */
    public void submit(Runnable task, Runnable onRejected) {
        try {
            processor.glExecutor.execute(task);
        } catch (RejectedExecutionException e) {
            onRejected.run();
        }
    }
}
