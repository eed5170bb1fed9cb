/*
 * Carries a listener registration to the location service as a parcel: a version, the transport
 * being replaced, the new transport and the listener id.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Registers a listener transport with the location service under a listener id.
 */
public final class CallbackRegistration implements Parcelable {
    public final int version;
    public final ListenerTransport replaced;
    public final ListenerTransport transport;
    public final String listenerId;

    public CallbackRegistration(int version, ListenerTransport replaced, ListenerTransport transport, Object unused,
            String listenerId) {
        this.version = version;
        this.replaced = replaced;
        this.transport = transport;
        this.listenerId = listenerId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The receiving side reads these four values in this exact order, so any change here must
        // be made on both sides.
        parcel.writeInt(version);
        // The replaced transport is written before the new one.
        parcel.writeStrongBinder(replaced);
        parcel.writeStrongBinder(transport);
        parcel.writeString(listenerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
