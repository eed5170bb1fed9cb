package app.tasks;

/**
 * Signals that the work was cancelled rather than failed.
 */
public class CancelSignalException extends RuntimeException {
}
