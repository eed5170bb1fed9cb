// Stub of the image picker's error: code a, details b.
package io.flutter.plugins.imagepicker;

public class p_2 extends RuntimeException {
    public final String a;
    public final Object b;

    public p_2(String code, String message, Object details) {
        super(message);
        this.a = code;
        this.b = details;
    }
}
