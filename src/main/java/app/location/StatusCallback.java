package app.location;

import android.os.Binder;
import android.os.Parcel;

import app.gmstasks.TaskSource;

/**
 * The binder the location service calls with the status of a request; the call completes the
 * caller's task with that status code.
 */
public class StatusCallback extends Binder {
    public final Object owner;
    public final TaskSource source;

    public StatusCallback(Object owner, TaskSource source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // The first int of the data is the status; only the first call sets the task's result.
        source.trySetResult(data.readInt());
        // true for every code, so no transaction is refused.
        return true;
    }
}
