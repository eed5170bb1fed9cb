package app.misc;

import android.os.Handler;

/**
 * Holds the handler that capture callbacks are posted on.
 */
public final class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
