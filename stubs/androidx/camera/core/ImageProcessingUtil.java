// Stub of CameraX's image processing utility; reading a initializes it.
package androidx.camera.core;

public final class ImageProcessingUtil {
    public static int a;
}
