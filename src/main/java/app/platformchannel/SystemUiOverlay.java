package app.platformchannel;

/**
 * The system overlays, as encoded on the platform channel.
 */
public enum SystemUiOverlay {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

    private final String encodedName;

    SystemUiOverlay(String encodedName) {
        this.encodedName = encodedName;
    }

    /**
     * Throws IllegalArgumentException for a name that is not encoded here.
     */
    public static SystemUiOverlay fromValue(String value) {
        // Only the two full names decode. "SystemUiOverlay.top" gives TOP_OVERLAYS, and null or
        // any other text throws.
        for (SystemUiOverlay overlay : values()) {
            if (overlay.encodedName.equals(value)) {
                return overlay;
            }
        }
        throw new IllegalArgumentException("No such SystemUiOverlay: " + value);
    }
}
