package app.concurrent;

/**
 * Completes its future with a value or an error, once.
 */
public final class Completer {
    public final CompleterFuture future = new CompleterFuture();

    /**
     * Returns false when the future was already complete.
     */
    public boolean set(Object value) {
        // Only the first of set and setException takes effect.
        return future.complete(value);
    }

    public boolean setException(Throwable error) {
        return future.completeExceptionally(error);
    }
}
