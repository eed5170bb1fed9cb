package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * CloseAction: kind 0 tolerates a missing resource, any other kind closes it directly.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseActionTest {
    /**
     * Both kinds close a held resource once; without one, kind 0 does nothing and another kind
     * throws NullPointerException.
     */
    @Test
    public void closesTheResourceAndOnlyKindZeroAllowsNone() throws Exception {
        AtomicInteger closed = new AtomicInteger();
        ClosableHolder resource = closed::incrementAndGet;

        new CloseAction(null, resource, 0).close(null);
        new CloseAction(null, resource, 3).close(null);
        new CloseAction(null, null, 0).close(null);

        // Two closes in all: kinds 0 and 3 each close the held resource once, and kind 0 without a
        // resource adds nothing.
        assertEquals(2, closed.get());
        assertThrows(NullPointerException.class, () -> new CloseAction(null, null, 3).close(null));
    }
}
