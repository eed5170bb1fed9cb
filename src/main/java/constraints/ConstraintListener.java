package constraints;

/**
 * The caller's listener for a constraint's state.
 */
public interface ConstraintListener {
    void onConstraintChanged(Object state);
}
