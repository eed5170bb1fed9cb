package app.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes parcelables the way the location service reads them: a presence flag, then the value.
 */
public final class ParcelWriter {
    private ParcelWriter() {}

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            // A lone 0 marks null; the reader must check the flag before reading a value.
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }
}
