package camera;

import android.hardware.camera2.TotalCaptureResult;

/**
 * The caller's listener for capture results; true means it is done and can be removed.
 */
public interface CaptureResultListener {
    boolean onCaptureResult(TotalCaptureResult result);
}
