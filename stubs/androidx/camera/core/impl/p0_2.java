// Stub of CameraX's session config builder: a(q0_2) adds a session config.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

public final class p0_2 {
    public final List<q0_2> sessionConfigs = new ArrayList<>();

    public void a(q0_2 config) {
        sessionConfigs.add(config);
    }
}
