package app.cameracompat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A least-recently-used cache: past its size the entry used longest ago is dropped.
 */
public final class LookupCache extends LinkedHashMap<Object, Object> {
    private final int maxSize;

    public LookupCache(int maxSize) {
        // true orders entries by access, so get counts as a use.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        // Checked after each put; with maxSize 2, a third put drops the entry touched longest ago.
        return size() > maxSize;
    }
}
