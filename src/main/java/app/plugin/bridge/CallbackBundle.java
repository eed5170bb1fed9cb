package app.plugin.bridge;

import app.eventstore.EventLog;
import app.sync.CriticalSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Like PluginHandler, one class for several small callbacks whose kind picks the behaviour: kind 10
 * keeps a map in secondary, kind 8 loads the events waiting in an event log for a target, and kind
 * 5 is a Dart callback (assets, bundle path and callback information) for the engine to run.
 */
public class CallbackBundle implements CriticalSection {
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object third;

    public CallbackBundle(int kind) {
        this.kind = kind;
        // Only kind 10 gets its map here. With this constructor, every other kind leaves secondary
        // null until it is set.
        if (kind == 10) {
            this.secondary = new HashMap<>();
        }
    }

    public CallbackBundle(Object first, Object second, int kind) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
    }

    public CallbackBundle(Object first, Object second, Object third, int kind) {
        this(first, second, kind);
        this.third = third;
    }

    /**
     * Kind 8: a copy of the events waiting for the target, so the caller's list stays stable
     * after the transaction.
     */
    @Override
    public Object execute() {
        // This assumes the kind 8 fields: primary is the EventLog and secondary the target that
        // keys its waiting events.
        List waiting = ((EventLog) primary).waiting.get(secondary);
        // A target with nothing waiting gives an empty list, never null.
        return waiting == null ? new ArrayList<>() : new ArrayList<>(waiting);
    }
}
