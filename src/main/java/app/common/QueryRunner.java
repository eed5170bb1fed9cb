package app.common;

import android.database.Cursor;

import androidx.work.impl.WorkDatabase;

import app.room.BoundQuery;

/**
 * Runs a bound query on the work database.
 */
public final class QueryRunner {
    private QueryRunner() {}

    /**
     * The cursor is read straight from the database, so copying it first is never needed here.
     */
    public static Cursor query(WorkDatabase database, BoundQuery query, boolean maybeCopy) {
        // The caller owns the cursor and must close it; arguments bind to the ? placeholders in
        // order.
        return database.sqlite.rawQuery(query.sql, query.arguments);
    }
}
