package shared;

import androidx.work.impl.WorkDatabase;

/**
 * Access to the work specs of a database.
 */
public final class WorkSpecDao {
    /**
     * The database whose work specs are read, stored as given.
     */
    public final WorkDatabase database;

    public WorkSpecDao(WorkDatabase database) {
        this.database = database;
    }
}
