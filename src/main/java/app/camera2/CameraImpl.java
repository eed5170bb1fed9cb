package app.camera2;

import android.hardware.camera2.CameraDevice;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * A camera: its device, its state and the capture sessions still being released.
 */
public class CameraImpl {
    /**
     * The camera's states; their order is fixed, as the release code reads ordinals.
     */
    public enum State {
        /**
         * New states must go where their ordinal ranks them against the others.
         */
        RELEASED, RELEASING, INITIALIZED, PENDING_OPEN, CLOSING, REOPENING, OPENING, OPENED
    }

    public final Set<CaptureSession> releasingSessions = new HashSet<>();
    /**
     * A new camera starts INITIALIZED, not RELEASED.
     */
    public State state = State.INITIALIZED;
    public int errorCode;
    public CameraDevice cameraDevice;

    public void debugLog(String message, Throwable error) {
        Log.d("Camera2CameraImpl", message, error);
    }
}
