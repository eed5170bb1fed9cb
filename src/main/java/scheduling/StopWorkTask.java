package scheduling;

import work.WorkProcessor;

/**
 * Stops a run of work through its launcher.
 */
public final class StopWorkTask {
    /**
     * The processor whose stopWork is called. It is final, so it is never replaced.
     */
    public final WorkProcessor launcher;

    public StopWorkTask(WorkProcessor launcher) {
        this.launcher = launcher;
    }
}
