// Stub of Google Play services' location request: the update interval it asks for.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationRequest implements Parcelable {
    public long intervalMillis;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(intervalMillis);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
