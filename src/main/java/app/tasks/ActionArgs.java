package app.tasks;

/**
 * The arguments handed to a throwing action.
 */
public interface ActionArgs {
}
