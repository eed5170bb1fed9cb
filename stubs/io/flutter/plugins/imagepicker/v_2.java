// Stub of the image picker's result callback: d gets an error, f a list of results.
package io.flutter.plugins.imagepicker;

import java.util.ArrayList;

public interface v_2 {
    void d(p_2 error);

    void f(ArrayList list);
}
