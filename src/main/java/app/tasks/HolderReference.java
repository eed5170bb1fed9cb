package app.tasks;

import app.gmsapi.ListenerSlot;

/**
 * Points at the listener slot that updates currently go to; the slot can be swapped.
 */
public final class HolderReference {
    /**
     * Mutable so the slot can be swapped; getHolder casts on each read.
     */
    public Object holder;

    public HolderReference(Object holder) {
        this.holder = holder;
    }

    public ListenerSlot getHolder() {
        return (ListenerSlot) holder;
    }
}
