/*
 * Reaches the system camera service through a Context and holds it with a Handler. Characteristic
 * lookups go straight to the service; CameraDetails wraps any failure in CameraInitException.
 */
package app.camera2.compat;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

/**
 * Wraps the context's CameraManager; the handler is the one camera callbacks are posted to.
 */
public final class CameraManagerWrapper {
    public final CameraManager manager;
    public final Handler handler;

    /**
     * Private, so from() is the only way to build one.
     */
    private CameraManagerWrapper(CameraManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    public static CameraManagerWrapper from(Context context, Handler handler) {
        return new CameraManagerWrapper((CameraManager) context.getSystemService(Context.CAMERA_SERVICE), handler);
    }

    /**
     * A CameraAccessException from the service is passed up to the caller unchanged.
     */
    public CameraCharacteristics getCameraCharacteristics(String cameraId) throws CameraAccessException {
        return manager.getCameraCharacteristics(cameraId);
    }
}
