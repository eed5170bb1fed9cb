package callbacks;

import android.view.Surface;

import dualeffect.DualSurfaceProcessor;
import effect.OutputSurface;
import effect.SurfaceProcessor;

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
        if (kind == 2) {
            DualSurfaceProcessor dual = (DualSurfaceProcessor) processor;
            Surface surface = dual.outputSurfaces.remove(output);
            if (surface != null) {
                dual.renderer.unregisterOutputSurface(surface);
            }
            return;
        }
        SurfaceProcessor single = (SurfaceProcessor) processor;
        Surface surface = single.outputSurfaces.remove(output);
        if (surface != null) {
            single.renderer.unregisterOutputSurface(surface);
        }
    }
}
