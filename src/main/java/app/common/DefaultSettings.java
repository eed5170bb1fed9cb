package app.common;

import java.time.Clock;

/**
 * The settings bag: where the app's bundle lies and the clock that work times are read from.
 */
public class DefaultSettings {
    public String bundlePath;
    /**
     * Defaults to the system clock in UTC.
     */
    public Clock clock = Clock.systemUTC();
}
