package app.tasks;

import app.surface.SurfaceNode;

/**
 * A task on two values whose kind picks the work; kind 7 gives an output surface to the node's
 * processor.
 */
public final class IndexedTask implements Runnable {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public IndexedTask(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Runs on the processor's GL executor, where the node submitted it.
     */
    @Override
    public void run() {
        // primary must be the SurfaceNode. The task runs here directly on the current thread and
        // is not submitted again.
        new TaskRunnable(((SurfaceNode) primary).processor, secondary, 7).run();
    }
}
