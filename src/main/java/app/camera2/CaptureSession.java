package app.camera2;

/**
 * A capture session of a camera.
 */
public class CaptureSession {
}
