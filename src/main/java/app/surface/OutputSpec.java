package app.surface;

/**
 * The output targets a surface is meant for, as bits (see TargetNames).
 */
public final class OutputSpec {
    public final int target;

    public OutputSpec(int target) {
        this.target = target;
    }
}
