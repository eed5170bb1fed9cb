package trackers;

/**
 * Tracks a constraint's current state.
 */
public class ConstraintTracker {
    /**
     * Starts null and is replaced whole; any object type is accepted.
     */
    public Object currentState;
}
