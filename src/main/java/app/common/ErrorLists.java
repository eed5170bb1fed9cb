package app.common;

import android.util.Log;

import io.flutter.plugins.imagepicker.p_2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds the [code, message, details] list that a reply carries for an error.
 */
public final class ErrorLists {
    private ErrorLists() {}

    /**
     * A plugin error keeps its own code and details; any other throwable is described by its text,
     * its class and its stack trace.
     */
    public static ArrayList wrap(Throwable error) {
        // Its code and details go out unchanged in the [code, message, details] order.
        if (error instanceof p_2) {
            p_2 pluginError = (p_2) error;
            return new ArrayList<>(Arrays.asList(pluginError.code, pluginError.getMessage(), pluginError.details));
        }
        // The code slot carries toString() and the message slot the class's simple name; a missing
        // cause prints as "null".
        return new ArrayList<>(Arrays.asList(error.toString(), error.getClass().getSimpleName(),
                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)));
    }
}
