package app.tasks;

import effect.OutputSurface;

/**
 * A task on one value whose kind picks the work; kind 8 closes an output surface.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * This assumes kind 8: target must be an OutputSurface. Closing an already closed surface does
     * nothing.
     */
    @Override
    public void run() {
        ((OutputSurface) target).close();
    }
}
