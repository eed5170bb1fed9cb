// Stub of CameraX's stream spec type.
package androidx.camera.core.impl;

public class g_2 {
}
