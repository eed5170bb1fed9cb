package app.plugin.bridge;

import app.surface.SurfaceNode;

/**
 * Holds the surface node that a surface callback serves.
 */
public final class NodeHolder {
    public final SurfaceNode primary;

    public NodeHolder(SurfaceNode primary) {
        this.primary = primary;
    }
}
