package app.coroutines;

/**
 * The caller's callback for changes to a set of tables.
 */
public interface TableCallback {
}
