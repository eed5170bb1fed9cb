package printing;

import android.print.PrintJob;

import shared.PrintResultHandler;

/**
 * A print job being watched and the handler its outcome is reported to.
 */
public final class PrintTask {
    /**
     * job may be null, and such a task is still reported to resultHandler.
     */
    public final PrintJob job;
    public final PrintResultHandler resultHandler;

    public PrintTask(PrintJob job, PrintResultHandler resultHandler) {
        this.job = job;
        this.resultHandler = resultHandler;
    }
}
