package app.preconditions;

/**
 * Argument preconditions.
 */
public final class ArgumentChecks {
    private ArgumentChecks() {}

    /**
     * Throws IllegalArgumentException with the formatted text when the argument is not valid.
     */
    public static void check(boolean valid, String format, Object... values) {
        if (!valid) {
            // The message is formatted only on failure, so valid calls pay no formatting cost.
            throw new IllegalArgumentException(String.format(format, values));
        }
    }
}
