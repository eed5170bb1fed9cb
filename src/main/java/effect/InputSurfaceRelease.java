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
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
        processor.inputSurfaceCount--;
    }
}
