/*
 * Keeps callbacks in a set that StreamState checks for its listener.
 */
package app.registry;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A registry of callbacks.
 */
public class Registry {
    /**
     * Insertion order is kept; adding a duplicate changes nothing.
     */
    public final Set<RegistryCallback> listeners = new LinkedHashSet<>();

    public void addListener(RegistryCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(RegistryCallback listener) {
        listeners.remove(listener);
    }
}
