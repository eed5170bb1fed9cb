/*
 * Packs an older-style update request into a parcel for the location service. The transport lets
 * the service call the listener, and the callback is a StatusCallback that completes the caller's
 * TaskSource with the status the service sends.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An older-style update request: the request, the listener transport and the status callback.
 */
public final class UpdateRequest implements Parcelable {
    public final int operation;
    public final InternalLocationRequest request;
    public final ListenerTransport transport;
    public final CompletionCallback callback;
    public final String listenerId;

    public UpdateRequest(int operation, InternalLocationRequest request, Object pendingIntent,
            ListenerTransport transport, Object unused, CompletionCallback callback, String listenerId) {
        this.operation = operation;
        this.request = request;
        this.transport = transport;
        this.callback = callback;
        this.listenerId = listenerId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order on the wire: operation, request with its presence flag, transport, callback,
        // listener id; the reader must follow it.
        parcel.writeInt(operation);
        ParcelWriter.writeParcelable(parcel, request);
        parcel.writeStrongBinder(transport);
        parcel.writeStrongBinder(callback);
        parcel.writeString(listenerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
