// Stub of Tika's total counter: counts the documents ahead.
package org.apache.tika.pipes.pipesiterator;

public interface TotalCounter {
    void startTotalCount();
}
