/*
 * Joins two strings; a null one is appended as "null".
 */
package app.tasks;

/**
 * Text helpers.
 */
public final class Texts {
    private Texts() {}

    public static String concat(String first, String second) {
        return first + second;
    }
}
