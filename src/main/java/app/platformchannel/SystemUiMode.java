package app.platformchannel;

/**
 * The system UI modes, as encoded on the platform channel.
 */
public enum SystemUiMode {
    LEAN_BACK("SystemUiMode.leanBack"),
    IMMERSIVE("SystemUiMode.immersive"),
    IMMERSIVE_STICKY("SystemUiMode.immersiveSticky"),
    EDGE_TO_EDGE("SystemUiMode.edgeToEdge");

    private final String encodedName;

    SystemUiMode(String encodedName) {
        this.encodedName = encodedName;
    }

    /**
     * Throws IllegalArgumentException for a name that is not encoded here.
     */
    public static SystemUiMode fromValue(String value) {
        // Only the full encoded name decodes: "SystemUiMode.immersive" gives IMMERSIVE, while a
        // bare "immersive" or null throws.
        for (SystemUiMode mode : values()) {
            if (mode.encodedName.equals(value)) {
                return mode;
            }
        }
        throw new IllegalArgumentException("No such SystemUiMode: " + value);
    }
}
