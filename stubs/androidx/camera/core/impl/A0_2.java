// Stub of CameraX's use case config type.
package androidx.camera.core.impl;

public class A0_2 {
}
