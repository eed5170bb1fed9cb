/*
 * Keeps the work manager's configuration and database together; CancelWork reaches the database's
 * SQLite handle through the database field.
 */
package work;

import androidx.work.impl.WorkDatabase;

import app.common.DefaultSettings;

/**
 * The work manager: its configuration and its database.
 */
public final class WorkManagerCore {
    public final DefaultSettings configuration;
    public final WorkDatabase database;

    public WorkManagerCore(DefaultSettings configuration, WorkDatabase database) {
        this.configuration = configuration;
        this.database = database;
    }
}
