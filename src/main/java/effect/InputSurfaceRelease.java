package effect;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.tasks.RequestedSurface;

/**
 * Releases an input surface and its texture once its request is done with them.
 */
public final class InputSurfaceRelease implements Runnable {
    public final SurfaceProcessor processor;
    public final RequestedSurface request;
    public final SurfaceTexture texture;
    public final Surface surface;

    public InputSurfaceRelease(SurfaceProcessor processor, RequestedSurface request, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.request = request;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void run() {
        releaseInput(texture, surface);
        // Lowered once per run, after the release, so run this once per input surface.
        processor.inputSurfaceCount--;
    }

    /**
     * Stops the texture's frames and releases it with the surface over it.
     */
    public static void releaseInput(SurfaceTexture texture, Surface surface) {
        // The listener is removed first so no frame callback reaches a released texture.
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
    }
}
