/*
 * Throws NullPointerException for a null value, with a message naming the parameter or expression.
 */
package checks;

/**
 * Null checks that name what was null.
 */
public final class NullChecks {
    private NullChecks() {}

    /**
     * The message names the parameter that was null.
     */
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkExpression(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * No message here; only the stack trace shows where.
     */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
