package app.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The caller's side of a remote binder interface.
 */
public class BinderProxy {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Sends the data under the code and rethrows the exception the reply carries; both parcels
     * are recycled afterwards.
     */
    public void transact(Parcel data, int code) {
        // Obtained here and recycled in the finally block, so the reply parcel never outlives this
        // call.
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Turns an exception that the remote side wrote into the reply into one thrown here;
            // without it, that exception would go unnoticed.
            reply.readException();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        } finally {
            // The data parcel is recycled too, so the caller must not use or recycle it after this
            // call.
            data.recycle();
            reply.recycle();
        }
    }
}
