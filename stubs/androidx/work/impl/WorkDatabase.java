// Stub of WorkManager's database over Android's SQLite, with the tables the project's SQL uses.
package androidx.work.impl;

import android.database.sqlite.SQLiteDatabase;

import shared.Preference;
import shared.WorkSpecDao;

/**
 * Opens the database in sqlite (an in-memory one when none is given) and creates the workspec,
 * dependency and Preference tables.
 */
public class WorkDatabase {
    public final SQLiteDatabase sqlite;

    public WorkDatabase(SQLiteDatabase database) {
        sqlite = database != null ? database : SQLiteDatabase.create(null);
        // Only id and state columns, unlike WorkManager's workspec table, which has many more.
        sqlite.execSQL("CREATE TABLE IF NOT EXISTS workspec (id TEXT PRIMARY KEY NOT NULL, state INTEGER NOT NULL)");
        sqlite.execSQL("CREATE TABLE IF NOT EXISTS dependency (work_spec_id TEXT NOT NULL, prerequisite_id TEXT NOT NULL,"
                + " PRIMARY KEY (work_spec_id, prerequisite_id))");
        sqlite.execSQL("CREATE TABLE IF NOT EXISTS Preference (`key` TEXT PRIMARY KEY NOT NULL, long_value INTEGER)");
    }

    /** Checks that the database is open before a query runs. */
    public void b() {
        if (!sqlite.isOpen()) {
            throw new IllegalStateException("Database is closed");
        }
    }

    /** The work spec access. */
    public WorkSpecDao u() {
        return new WorkSpecDao(this);
    }

    /** The preference access. */
    public WorkDatabase l() {
        return this;
    }

    /** Stores the preference, replacing an older value under its key. */
    public void n(Preference preference) {
        sqlite.execSQL("INSERT OR REPLACE INTO Preference (`key`, long_value) VALUES (?, ?)",
                new Object[] {preference.key, preference.value});
    }
}
