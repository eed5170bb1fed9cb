package app.camera2;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;

import app.camera2.compat.CameraManagerWrapper;
import app.cameracompat.LookupCache;
import app.tasks.CameraInitException;

/**
 * One camera's characteristics, looked up through the wrapper once and kept in the shared cache.
 */
public final class CameraDetails {
    public final String id;
    public final CameraCharacteristics characteristics;

    /**
     * Throws CameraInitException when the manager does not know the camera.
     */
    public CameraDetails(Context context, String id, CameraManagerWrapper manager, LookupCache cache)
            throws CameraInitException {
        this.id = id;
        // The cache is keyed by camera id, and the cast assumes only characteristics are stored
        // under these ids.
        CameraCharacteristics cached = (CameraCharacteristics) cache.get(id);
        if (cached == null) {
            try {
                // Any failure, including an unknown id, becomes CameraInitException and nothing is
                // cached, so the next lookup asks the manager again.
                cached = manager.getCameraCharacteristics(id);
            } catch (Exception e) {
                throw new CameraInitException(e);
            }
            // The cache may drop this entry later; it is then fetched again.
            cache.put(id, cached);
        }
        this.characteristics = cached;
    }
}
