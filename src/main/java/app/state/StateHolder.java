package app.state;

import app.misc.RunToken;
import app.plugin.bridge.WorkId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds state for the PluginHandler kinds that use it; for token use, primary is a map from each
 * WorkId to its RunToken.
 */
public final class StateHolder {
    /**
     * A linked map, so removeTokens returns tokens in insertion order.
     */
    public Object primary = new LinkedHashMap<WorkId, RunToken>();

    private Map<WorkId, RunToken> tokens() {
        return (Map<WorkId, RunToken>) primary;
    }

    /**
     * The id's token, made the first time it is asked for.
     */
    public RunToken tokenFor(WorkId id) {
        // Ids equal by value share one token. A missing token is built from the id.
        return tokens().computeIfAbsent(id, RunToken::new);
    }

    /**
     * Null when the id has no token.
     */
    public RunToken removeToken(WorkId id) {
        return tokens().remove(id);
    }

    /**
     * Removes the tokens of every generation of the work spec.
     */
    public List<RunToken> removeTokens(String workSpecId) {
        List<RunToken> removed = new ArrayList<>();
        // Removing through the iterator lets entries go while the map is walked, without a
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<WorkId, RunToken>> entries = tokens().entrySet().iterator(); entries.hasNext();) {
            Map.Entry<WorkId, RunToken> entry = entries.next();
            if (entry.getKey().workSpecId().equals(workSpecId)) {
                removed.add(entry.getValue());
                entries.remove();
            }
        }
        return removed;
    }
}
