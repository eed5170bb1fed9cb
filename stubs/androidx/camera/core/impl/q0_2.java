// Stub of CameraX's session config type.
package androidx.camera.core.impl;

public class q0_2 {
}
