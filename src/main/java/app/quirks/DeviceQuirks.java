package app.quirks;

import java.util.HashMap;
import java.util.Map;

/**
 * The quirks of this device, by quirk class.
 */
public final class DeviceQuirks {
    /**
     * Keyed by quirk class, so each class holds at most one entry.
     */
    public static final Map<Class<?>, Object> quirks = new HashMap<>();

    private DeviceQuirks() {}
}
