package utils;

import work.WorkManagerCore;

/**
 * Cancels work.
 */
public final class CancelWork {
    /** The work spec state of cancelled work. */
    public static final int CANCELLED = 5;

    private CancelWork() {}

    /**
     * Marks the work spec cancelled in the manager's database.
     */
    public static void cancel(WorkManagerCore manager, String id) {
        // Bound parameters keep id out of the SQL text. An unknown id updates no rows and raises
        // no error.
        manager.database.sqlite.execSQL("UPDATE workspec SET state=? WHERE id=?", new Object[] {CANCELLED, id});
    }
}
