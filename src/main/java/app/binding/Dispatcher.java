package app.binding;

/**
 * Dispatches the work that a state holder's callback reports.
 */
public interface Dispatcher {
}
