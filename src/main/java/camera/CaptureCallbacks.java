package camera;

import java.util.HashSet;

/**
 * The listeners waiting for capture results.
 */
public final class CaptureCallbacks {
    /**
     * A HashSet, so a listener added twice is held once.
     */
    public final HashSet<CaptureResultListener> listeners = new HashSet<>();
}
