package gl;

/**
 * Preconditions of GL work.
 */
public final class GlChecks {
    private GlChecks() {}

    /**
     * Throws when the renderer's initialized state differs from expected. Pass true before using
     * the renderer and false before initializing it.
     */
    public static void checkInitialized(boolean initialized, boolean expected) {
        if (initialized != expected) {
            throw new IllegalStateException(expected ? "Renderer is not initialized" : "Renderer is already initialized");
        }
    }

    /**
     * GL calls are only valid on the thread that owns the GL context.
     */
    public static void checkThread(Thread glThread) {
        if (Thread.currentThread() != glThread) {
            throw new IllegalStateException("Method call must be made on the GL thread");
        }
    }
}
