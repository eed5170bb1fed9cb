// Stub of CameraX's image listener callback.
package androidx.camera.core.impl;

public interface U_2 {
    void a(Object source);
}
