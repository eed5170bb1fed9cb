package app.sync;

/**
 * Work that runs as one unit, for example inside a transaction.
 */
public interface CriticalSection {
    /**
     * The result goes back to the caller of the unit; CallbackBundle returns a list.
     */
    Object execute();
}
