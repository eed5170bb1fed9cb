package app.tasks;

/**
 * An action on its arguments that may throw.
 */
public interface ThrowingAction {
    void close(ActionArgs args) throws Exception;
}
