// Stub of the image picker's error, with a code and details.
package io.flutter.plugins.imagepicker;

public class p_2 extends RuntimeException {
    public final String code;
    public final Object details;

    public p_2(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
