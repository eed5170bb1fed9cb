package app.platformchannel;

/**
 * The brightness of the system bar icons, as encoded on the platform channel.
 */
public enum IconBrightness {
    LIGHT("Brightness.light"),
    DARK("Brightness.dark");

    private final String encodedName;

    IconBrightness(String encodedName) {
        this.encodedName = encodedName;
    }

    /**
     * Throws IllegalArgumentException for a name that is not encoded here.
     */
    public static IconBrightness fromValue(String value) {
        // The match is exact and case-sensitive, so a null value or a bare "light" matches nothing
        // and throws.
        for (IconBrightness brightness : values()) {
            if (brightness.encodedName.equals(value)) {
                return brightness;
            }
        }
        throw new IllegalArgumentException("No such Brightness: " + value);
    }
}
