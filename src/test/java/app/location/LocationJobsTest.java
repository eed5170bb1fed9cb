/*
 * Tests location update registration through PluginHandler's accept with a HolderReference and a
 * LocationRequest, the removal of a completed TaskSource from a registry bundle's map, and three
 * TaskRunnable kinds that move bytes or start a count. The fields give each test one fused
 * location service and a listener keyed with tag t, which the helpers reuse.
 */
package app.location;

import static org.junit.Assert.*;

import app.gmsapi.ListenerKey;
import app.gmsapi.ListenerSlot;
import app.gmscommon.ApiFeature;
import app.gmstasks.TaskSource;
import app.plugin.bridge.CallbackBundle;
import app.plugin.bridge.PluginHandler;
import app.registry.Registry;
import app.tasks.HolderReference;
import app.tasks.TaskRunnable;
import com.google.android.gms.location.FusedLocationService;
import com.google.android.gms.location.LocationRequest;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Location updates, task completion and the Tika tasks through PluginHandler and TaskRunnable.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    private final FusedLocationService service = new FusedLocationService();
    private final Object listener = new Object();
    private final ListenerKey key = new ListenerKey(listener, "t");

    /**
     * Registers through the client, then checks that the task is already complete and that the
     * service saw the listener id t@ followed by the listener's identity hash.
     */
    private TaskSource request(LocationClient client, ListenerSlot slot) {
        TaskSource source = new TaskSource();
        new PluginHandler(new HolderReference(slot), new LocationRequest(), 0).accept(client, source);
        assertTrue(source.task.isComplete());
        assertEquals("t@" + System.identityHashCode(listener), service.lastListenerId);
        return source;
    }

    /**
     * The client advertises the single feature location_updates_with_callback at the given
     * version, which decides the call code the service receives.
     */
    private LocationClient client(long version) {
        return new LocationClient(new ApiFeature[] {new ApiFeature("location_updates_with_callback", version)},
                new LocationService(service));
    }

    /**
     * Feature version 1 sends call 88; version 0 sends call 59 and reuses the key's transport,
     * moving it to the new slot and clearing the old one.
     */
    @Test
    public void registersThroughTheCallOfTheAdvertisedFeature() {
        request(client(1), new ListenerSlot(listener, key));
        assertEquals(88, service.lastCode);

        LocationClient old = client(0);
        ListenerSlot first = new ListenerSlot(listener, key);
        HolderReference ref = new HolderReference(first);
        ListenerTransport transport = new ListenerTransport(ref);
        // Seeding the client's map with a transport for the key lets the test see that version 0
        // keeps that transport.
        old.listeners.put(key, transport);
        ListenerSlot second = new ListenerSlot(listener, key);
        request(old, second);
        assertEquals(59, service.lastCode);
        assertSame(transport, old.listeners.get(key));
        assertSame(second, ref.holder);
        assertNull(first.listener);
        assertNull(first.key);
    }

    /**
     * The task source leaves the map of the registry handler's bundle only once its task completes.
     */
    @Test
    public void completedTaskLeavesTheBundle() {
        TaskSource source = new TaskSource();
        // The registry handler's secondary is a CallbackBundle whose own secondary is the map
        // tasks are tracked in.
        var bundle = (CallbackBundle) new PluginHandler(new Registry()).secondary;
        Map map = (Map) bundle.secondary;
        map.put(source, 1);
        // The listener is added before trySetResult so completion can remove the entry; until then
        // the source stays in the map.
        source.task.addListener(new PluginHandler(source, bundle, 0));
        assertTrue(map.containsKey(source));
        source.trySetResult(2);
        assertTrue(map.isEmpty());
    }

    /**
     * Kind 12 copies a stream, kind 23 feeds one to a running process, kind 24 starts the count.
     */
    @Test
    public void tikaTasksMoveStreamsAndStartTheCount() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Kind 12 copies every byte of the input stream to the output stream.
        new TaskRunnable(new ByteArrayInputStream("ab".getBytes()), out, 12).run();
        assertEquals("ab", out.toString());

        // cat echoes its input, so reading its output after kind 23 shows what was fed, and exit
        // code 0 shows its input was closed so it could finish.
        Process cat = new ProcessBuilder("cat").start();
        new TaskRunnable(cat, new ByteArrayInputStream("cd".getBytes()), 23).run();
        assertEquals("cd", new String(cat.getInputStream().readAllBytes()));
        assertEquals(0, cat.waitFor());

        boolean[] started = {false};
        // Kind 24 invokes the counter on the processor; the lambda sets started to record the
        // call.
        new TaskRunnable(new AsyncProcessor(), (TotalCounter) () -> started[0] = true, 24).run();
        assertTrue(started[0]);
    }
}
