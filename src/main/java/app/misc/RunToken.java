package app.misc;

import app.plugin.bridge.WorkId;

/**
 * Stands for one run of the work it names.
 */
public final class RunToken {
    public final WorkId id;

    public RunToken(WorkId id) {
        this.id = id;
    }
}
