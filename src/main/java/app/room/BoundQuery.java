package app.room;

/**
 * An SQL statement with its string arguments bound by 1-based index.
 */
public final class BoundQuery {
    public final String sql;
    public String[] arguments;

    private BoundQuery(String sql, int argumentCount) {
        this.sql = sql;
        this.arguments = new String[argumentCount];
    }

    public static BoundQuery acquire(String sql, int argumentCount) {
        return new BoundQuery(sql, argumentCount);
    }

    public void bindString(String value, int index) {
        // Indexes are 1-based as in SQL, so index 1 fills arguments[0]. Index 0 or one past the
        // count throws.
        arguments[index - 1] = value;
    }

    /**
     * Drops the bound values once the query has run.
     */
    public void release() {
        // The argument count is kept while every bound value is reset to null.
        arguments = new String[arguments.length];
    }
}
