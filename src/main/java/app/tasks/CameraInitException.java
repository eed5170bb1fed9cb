package app.tasks;

/**
 * A camera's details could not be read.
 */
public class CameraInitException extends Exception {
    /**
     * Wraps the cause so the reading failure stays in the stack trace.
     */
    public CameraInitException(Throwable cause) {
        super(cause);
    }
}
