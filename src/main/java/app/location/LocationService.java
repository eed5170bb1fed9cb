/*
 * Gives BinderProxy's transact a remote binder together with the location manager service's
 * interface descriptor.
 */
package app.location;

import android.os.IBinder;

import app.binder.BinderProxy;

/**
 * The caller's side of the location service.
 */
public final class LocationService extends BinderProxy {
    public static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";

    public LocationService(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
