// Stub of CameraX's quirk for devices with extra supported output sizes.
package androidx.camera.camera2.internal.compat.quirk;

public class ExtraSupportedOutputSizeQuirk {
}
