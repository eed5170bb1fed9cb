package app.sharing.result;

import app.platformchannel.PendingResult;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the result of the share that is pending; idle while there is none.
 */
public final class ShareResultManager {
    /**
     * Starts true, because no share is pending at construction.
     */
    public final AtomicBoolean idle = new AtomicBoolean(true);
    public PendingResult callback;
}
