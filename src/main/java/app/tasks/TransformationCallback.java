package app.tasks;

import effect.SurfaceProcessor;

/**
 * Receives transformation updates; kind 4 hands them to the surface processor that made the
 * request's input surface.
 */
public final class TransformationCallback {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public TransformationCallback(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * This assumes kind 4: primary must be the SurfaceProcessor. Each update replaces the previous
     * transformation.
     */
    public void onTransformationUpdate(TransformationInfo info) {
        ((SurfaceProcessor) primary).transformation = info;
    }
}
