package app.tasks;

/**
 * Runs a callback with its value; kind 1 delivers a TransformationInfo to a TransformationCallback.
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object callback;
    public final Object value;

    public CallbackRunnable(Object callback, Object value, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    /**
     * This assumes kind 1: callback must be a TransformationCallback and value a
     * TransformationInfo.
     */
    @Override
    public void run() {
        ((TransformationCallback) callback).onTransformationUpdate((TransformationInfo) value);
    }
}
