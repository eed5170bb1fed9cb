package app.location;

import android.os.Binder;

import app.tasks.HolderReference;

/**
 * The binder through which the location service reaches a registered listener; the reference
 * says which listener slot it currently serves.
 */
public final class ListenerTransport extends Binder {
    /**
     * Fixed for the transport's life.
     */
    public final HolderReference holderRef;

    public ListenerTransport(HolderReference holderRef) {
        this.holderRef = holderRef;
    }
}
