package app.registry;

/**
 * A callback kept in a Registry.
 */
public interface RegistryCallback {
}
