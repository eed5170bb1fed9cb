// Stand-in for Google Play services' location service: it reads each call and answers the status callback it was given.
package com.google.android.gms.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Takes call 88 (a callback registration, a request and a status callback) and call 59 (an update
 * request holding its status callback), and answers status 0 through the callback.
 */
public class FusedLocationService extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    public int lastCode;
    public String lastListenerId;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        IBinder callback;
        if (code == 88) {
            data.readInt();
            data.readInt();
            data.readStrongBinder();
            data.readStrongBinder();
            lastListenerId = data.readString();
            if (data.readInt() != 0) {
                data.readLong();
            }
            callback = data.readStrongBinder();
        } else if (code == 59) {
            data.readInt();
            data.readInt();
            data.readInt();
            if (data.readInt() != 0) {
                data.readLong();
            }
            data.readLong();
            data.readStrongBinder();
            callback = data.readStrongBinder();
            lastListenerId = data.readString();
        } else {
            return super.onTransact(code, data, reply, flags);
        }
        lastCode = code;
        Parcel status = Parcel.obtain();
        status.writeInt(0);
        // Answers status 0 only; unlike Play services, it never delivers a location.
        callback.transact(1, status, null, FLAG_ONEWAY);
        status.recycle();
        reply.writeNoException();
        return true;
    }
}
