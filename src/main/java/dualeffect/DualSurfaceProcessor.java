package dualeffect;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import app.camerautil.SerialExecutor;
import effect.OutputSurface;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders two input surfaces, a primary and a secondary one, to its output surfaces on the GL
 * executor.
 */
public final class DualSurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final DualRenderer renderer;
    public final SerialExecutor glExecutor;
    public final Handler glHandler;
    public final Map<OutputSurface, Surface> outputSurfaces = new HashMap<>();
    /**
     * Lowered by DualInputSurfaceRelease each time an input is released.
     */
    public int inputSurfaceCount;
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;

    public DualSurfaceProcessor(DualRenderer renderer, SerialExecutor glExecutor, Handler glHandler) {
        this.renderer = renderer;
        this.glExecutor = glExecutor;
        this.glHandler = glHandler;
    }

    /**
     * Latches the new frame into its input texture for the renderer.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // updateTexImage needs the texture's GL context current on the calling thread, so frames
        // must arrive on the GL thread.
        texture.updateTexImage();
    }
}
