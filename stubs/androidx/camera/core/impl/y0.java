// Stub of CameraX's use case attach info: its session config (a), use case config (b) and the attached (e) and active (f) flags.
package androidx.camera.core.impl;

import java.util.List;

public final class y0 {
    public final q0_2 a;
    public final A0_2 b;
    public boolean e;
    public boolean f;

    public y0(q0_2 a, A0_2 b, g_2 streamSpec, List captureTypes) {
        this.a = a;
        this.b = b;
    }
}
