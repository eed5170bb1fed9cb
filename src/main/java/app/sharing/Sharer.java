package app.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Shares text through the system chooser.
 */
public final class Sharer {
    private final Context context;
    private final Activity activity;

    public Sharer(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Sends the map's "text", with its "subject" when there is one. The chooser starts from the
     * activity or, without one, from the context as a new task.
     */
    public void share(Map arguments) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, (String) arguments.get("text"));
        // A null or missing subject adds no subject extra.
        if (arguments.get("subject") != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, (String) arguments.get("subject"));
        }
        Intent chooser = Intent.createChooser(intent, null);
        if (activity != null) {
            activity.startActivity(chooser);
        } else {
            // The platform refuses to start an activity from a non-activity context without a new
            // task.
            context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
