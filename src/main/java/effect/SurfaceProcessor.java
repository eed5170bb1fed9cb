package effect;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import app.camerautil.SerialExecutor;
import app.tasks.TransformationInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders the frames of its input surfaces to its output surfaces, all on the GL executor.
 */
public final class SurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final Renderer renderer;
    public final SerialExecutor glExecutor;
    public final Handler glHandler;
    public final Map<OutputSurface, Surface> outputSurfaces = new HashMap<>();
    public int inputSurfaceCount;
    /**
     * Replaced by each kind 4 TransformationCallback update.
     */
    public TransformationInfo transformation;

    public SurfaceProcessor(Renderer renderer, SerialExecutor glExecutor, Handler glHandler) {
        this.renderer = renderer;
        this.glExecutor = glExecutor;
        this.glHandler = glHandler;
    }

    /**
     * Latches the new frame into the input texture for the renderer.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // updateTexImage needs the GL context current on the calling thread, which is the GL
        // executor's thread.
        texture.updateTexImage();
    }
}
