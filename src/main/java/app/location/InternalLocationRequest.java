/*
 * Packs a LocationRequest and its expiry time into a parcel for the location service.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

/**
 * A location request as the service keeps it, with the time it expires.
 */
public final class InternalLocationRequest implements Parcelable {
    public final LocationRequest request;
    public final long expireAt;

    public InternalLocationRequest(LocationRequest request, Object clients, boolean hideFromAppOps,
            boolean forceCoarse, boolean exemptFromBackgroundThrottle, boolean bypass, long expireAt) {
        this.request = request;
        this.expireAt = expireAt;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written through ParcelWriter, so a null request becomes a single 0 and nothing else,
        // followed by the expiry time.
        ParcelWriter.writeParcelable(parcel, request);
        parcel.writeLong(expireAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
