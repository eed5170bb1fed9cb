package app.plugin.bridge;

import androidx.work.impl.WorkDatabase;

/**
 * The insertion adapter of a work database; the kind picks the table.
 */
public final class InsertAdapter {
    public final WorkDatabase database;
    public final int kind;

    public InsertAdapter(WorkDatabase database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
