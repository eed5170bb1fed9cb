package app.flags;

/**
 * Loads the process's feature flags, once.
 */
public final class FlagLoader {
    public static boolean loaded;

    private FlagLoader() {}

    /**
     * Later calls leave loaded true.
     */
    public static synchronized void ensureLoaded() {
        loaded = true;
    }
}
