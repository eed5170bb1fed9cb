package app.logging;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Logging over android.util.Log.
 */
public final class Logger {
    private Logger() {}

    /**
     * Logs at error level, for what should not happen.
     */
    public static void log(String tag, String message) {
        Log.e(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /**
     * A handler on the main looper, where camera callbacks go by default.
     */
    public static Handler defaultHandler() {
        // Each call builds a new handler, and whatever is posted to it runs on the main thread.
        return new Handler(Looper.getMainLooper());
    }
}
