// Stand-in for the GL renderer: no GL context, only the state and output registry the processors use.
package effect;

import android.view.Surface;

import java.util.HashSet;
import java.util.Set;

/**
 * A renderer stand-in: whether it is initialized, its GL thread, its input texture id and the
 * output surfaces it draws to.
 */
public class Renderer {
    public boolean initialized;
    public Thread glThread;
    public int textureId;
    public final Set<Surface> outputSurfaces = new HashSet<>();

    public void registerOutputSurface(Surface surface) {
        outputSurfaces.add(surface);
    }

    public void unregisterOutputSurface(Surface surface) {
        outputSurfaces.remove(surface);
    }
}
