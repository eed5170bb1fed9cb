package app.quirks.outputs;

/**
 * Looks up the output sizes of one camera; the kind picks the lookup.
 */
public final class OutputSizeLookup {
    public final String cameraId;
    public final int kind;

    public OutputSizeLookup(String cameraId, int kind) {
        this.cameraId = cameraId;
        this.kind = kind;
    }
}
