package app.tasks;

/**
 * A resource that a CloseAction closes.
 */
public interface ClosableHolder extends AutoCloseable {
}
