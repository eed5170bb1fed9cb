package callbacks;

import android.view.Surface;

import dualeffect.DualSurfaceProcessor;
import effect.OutputSurface;
import effect.Renderer;
import effect.SurfaceProcessor;

import java.util.Map;

/**
 * Runs when an output surface closes: kind 1 forgets it in a SurfaceProcessor, kind 2 in a
 * DualSurfaceProcessor, from the output map and from the renderer.
 */
public final class SurfaceCloseCallback implements Runnable {
    public final int kind;
    public final Object processor;
    public final OutputSurface output;

    public SurfaceCloseCallback(Object processor, OutputSurface output, int kind) {
        this.kind = kind;
        this.processor = processor;
        this.output = output;
    }

    @Override
    public void run() {
        Map<OutputSurface, Surface> outputSurfaces;
        Renderer renderer;
        // Only kind 2 reads a DualSurfaceProcessor; any other kind is treated as a
        // SurfaceProcessor.
        if (kind == 2) {
            outputSurfaces = ((DualSurfaceProcessor) processor).outputSurfaces;
            renderer = ((DualSurfaceProcessor) processor).renderer;
        } else {
            outputSurfaces = ((SurfaceProcessor) processor).outputSurfaces;
            renderer = ((SurfaceProcessor) processor).renderer;
        }
        // Removing first means a second run finds nothing, so the renderer unregisters each
        // surface at most once.
        Surface surface = outputSurfaces.remove(output);
        if (surface != null) {
            renderer.unregisterOutputSurface(surface);
        }
    }
}
