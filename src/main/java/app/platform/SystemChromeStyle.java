/*
 * Holds one system-bar style update as seven nullable values, fixed at construction. Boxed Integer
 * and Boolean types let "not sent" be told apart from a colour of 0 or a flag of false.
 */
package app.platform;

import app.platformchannel.IconBrightness;

/**
 * The system bar style that was sent; a null field was not sent and is left as it is.
 */
public final class SystemChromeStyle {
    /**
     * Unboxing a null here throws NullPointerException, so check each field for null before using
     * it as an int or boolean.
     */
    public final Integer statusBarColor;
    public final IconBrightness statusBarIconBrightness;
    public final Boolean systemStatusBarContrastEnforced;
    public final Integer systemNavigationBarColor;
    public final IconBrightness systemNavigationBarIconBrightness;
    public final Integer systemNavigationBarDividerColor;
    public final Boolean systemNavigationBarContrastEnforced;

    /**
     * Takes any mix of nulls and stores each reference as given, without checks.
     */
    public SystemChromeStyle(Integer statusBarColor, IconBrightness statusBarIconBrightness,
            Boolean systemStatusBarContrastEnforced, Integer systemNavigationBarColor,
            IconBrightness systemNavigationBarIconBrightness, Integer systemNavigationBarDividerColor,
            Boolean systemNavigationBarContrastEnforced) {
        this.statusBarColor = statusBarColor;
        this.statusBarIconBrightness = statusBarIconBrightness;
        this.systemStatusBarContrastEnforced = systemStatusBarContrastEnforced;
        this.systemNavigationBarColor = systemNavigationBarColor;
        this.systemNavigationBarIconBrightness = systemNavigationBarIconBrightness;
        this.systemNavigationBarDividerColor = systemNavigationBarDividerColor;
        this.systemNavigationBarContrastEnforced = systemNavigationBarContrastEnforced;
    }
}
