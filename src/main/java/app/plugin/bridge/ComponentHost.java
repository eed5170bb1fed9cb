package app.plugin.bridge;

/**
 * The host component that a flag-loading PluginHandler serves.
 */
public interface ComponentHost {
}
