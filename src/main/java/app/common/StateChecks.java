package app.common;

/**
 * State preconditions.
 */
public final class StateChecks {
    private StateChecks() {}

    /**
     * Throws IllegalStateException with the message when the state does not hold.
     */
    public static void check(Object message, boolean holds) {
        // The message becomes text only on failure; null gives "null".
        if (!holds) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
