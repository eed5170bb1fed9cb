package shared;

import printing.PrintTask;

/**
 * The caller's handler of a print task's outcome.
 */
public interface PrintResultHandler {
    /**
     * error may be null, as for a completed job reported without one.
     */
    void report(PrintTask task, boolean completed, String error);
}
