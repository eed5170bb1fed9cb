package app.tasks;

/**
 * The caller's consumer of surface requests.
 */
public interface SurfaceConsumer {
    void onSurfaceRequested(RequestedSurface request);
}
