/*
 * Releases one input surface of a DualSurfaceProcessor and its texture, then lowers the
 * processor's input surface count.
 */
package dualeffect;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import effect.InputSurfaceRelease;

/**
 * Releases one of a dual processor's input surfaces and its texture.
 */
public final class DualInputSurfaceRelease implements Runnable {
    public final DualSurfaceProcessor processor;
    public final SurfaceTexture texture;
    public final Surface surface;

    public DualInputSurfaceRelease(DualSurfaceProcessor processor, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void run() {
        // The frame listener is detached before the texture is released, so no frame reaches the
        // processor afterwards.
        InputSurfaceRelease.releaseInput(texture, surface);
        processor.inputSurfaceCount--;
    }
}
