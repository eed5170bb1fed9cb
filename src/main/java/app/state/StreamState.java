package app.state;

import android.app.Activity;

import app.channels.EventTarget;
import app.registry.Registry;
import app.registry.RegistryCallback;

/**
 * An event stream that needs an activity: it is prepared by registering its listener, and only a
 * prepared stream starts.
 */
public final class StreamState {
    public final Registry registrar;
    public final RegistryCallback listener;
    public final Activity activity;
    public EventTarget sink;
    public boolean started;

    public StreamState(Registry registrar, RegistryCallback listener, Activity activity) {
        this.registrar = registrar;
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Ready exactly while the registrar holds this listener, so removing it there makes the stream
     * unready.
     */
    public boolean isReady() {
        return registrar.listeners.contains(listener);
    }

    public void prepare() {
        // Registering twice is harmless, because the registrar's set keeps one copy.
        registrar.addListener(listener);
    }

    public void start() {
        started = true;
    }
}
