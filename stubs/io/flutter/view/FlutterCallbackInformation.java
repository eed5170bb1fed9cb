// Stand-in for the Flutter engine's callback registry: the Dart callbacks registered by handle.
package io.flutter.view;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlutterCallbackInformation {
    /** The callbacks the Dart side registered, by handle. */
    public static final Map<Long, FlutterCallbackInformation> registered = new ConcurrentHashMap<>();

    public final String callbackName;
    public final String callbackClassName;
    public final String callbackLibraryPath;

    public FlutterCallbackInformation(String callbackName, String callbackClassName, String callbackLibraryPath) {
        this.callbackName = callbackName;
        this.callbackClassName = callbackClassName;
        this.callbackLibraryPath = callbackLibraryPath;
    }

    /** The callback registered under the handle, or null. */
    public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
        // A static map lookup here; Flutter asks the engine natively.
        return registered.get(handle);
    }
}
