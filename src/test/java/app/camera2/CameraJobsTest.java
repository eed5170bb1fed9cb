/*
 * Drives camera jobs through PluginHandler's constructor forms and through TaskRunnable, whose
 * integer kind picks the job run on a target and argument. Outcomes are checked with Mockito
 * verifications on mocked camera classes, with Robolectric shadows for camera characteristics,
 * surfaces and logs, and with plain lists the callbacks append to. Each test builds its own
 * objects; the only shared state is the inline DIRECT executor.
 */
package app.camera2;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.graphics.*;
import android.hardware.camera2.*;
import android.os.*;
import android.util.Size;
import android.view.Surface;
import androidx.camera.core.impl.*;
import app.camerautil.SerialExecutor;
import app.concurrent.Completer;
import app.misc.HandlerHolder;
import app.plugin.bridge.*;
import app.surface.*;
import app.tasks.*;
import camera.*;
import dualeffect.*;
import effect.*;
import function.EventConsumer;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Camera jobs of PluginHandler and TaskRunnable. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    /**
     * The wrapped executor runs each command on the calling thread, so work the processors hand to
     * it has finished before the next assertion runs.
     */
    private static final SerialExecutor DIRECT = new SerialExecutor(Runnable::run);

    /**
     * Builds a TaskRunnable and runs it at once on the test thread, so every effect of the chosen
     * kind is visible on return.
     */
    private static void run(Object target, Object argument, int kind) {
        new TaskRunnable(target, argument, kind).run();
    }

    /** Requests pass an adapter and the handler; callbacks use the executor. */
    @Test
    public void captureRequests() throws Exception {
        var session = mock(CameraCaptureSession.class);
        var looperHandler = new Handler(Looper.myLooper());
        var handler = new PluginHandler(session, new HandlerHolder(looperHandler));
        // This executor only queues commands, so callbacks stay pending until the test runs them
        // from queued; that separates the session call from delivery to the caller's callback.
        var queued = new ArrayList<Runnable>();
        var seen = new ArrayList<Integer>();
        var executor = new SerialExecutor(queued::add);
        var callback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureSequenceAborted(CameraCaptureSession abortedSession, int id) {
                seen.add(id);
            }
        };
        // Captures the adapters that PluginHandler passed to the session in place of the caller's
        // callback, one per request call.
        var adapters = ArgumentCaptor.forClass(CameraCaptureSession.CaptureCallback.class);
        handler.setRepeatingRequest(null, executor, callback);
        handler.captureBurst(null, executor, callback);
        // Both calls must reach the session with the looper handler held by the HandlerHolder, not
        // with the caller's executor.
        verify(session).setRepeatingRequest(isNull(), adapters.capture(), same(looperHandler));
        verify(session).captureBurst(isNull(), adapters.capture(), same(looperHandler));
        // Firing the abort on each adapter only queues work: seen stays empty until the two queued
        // commands run, then each delivers sequence id 7, giving [7, 7].
        adapters.getAllValues().forEach(adapter -> adapter.onCaptureSequenceAborted(session, 7));
        assertTrue(seen.isEmpty());
        queued.remove(0).run();
        queued.remove(0).run();
        assertEquals(List.of(7, 7), seen);
    }

    /** Updates keep the flags; views list attached entries in order. */
    @Test
    public void useCaseAttachState() {
        // With an id and zero the handler's secondary is the map of use-case entries by id, filled
        // directly below.
        var attachState = new PluginHandler("cam", 0);
        Map<String, y0> useCases = (Map<String, y0>) attachState.secondary;
        // Entries go in as c, b, a, with e set true for c and a and false for b; b is later
        // reported as not attached.
        for (String id : List.of("c", "b", "a")) {
            useCases.put(id, new y0(new q0_2(), new A0_2(), null, null));
            useCases.get(id).e = !id.equals("b");
        }
        y0 attached = useCases.get("c");
        var sessionConfig = new q0_2();
        var useCaseConfig = new A0_2();
        // Updating the known id a changes its configs and leaves e true and f false; updating the
        // unknown id x adds no entry.
        attachState.updateUseCase("a", sessionConfig, useCaseConfig, null, null);
        attachState.updateUseCase("x", sessionConfig, useCaseConfig, null, null);
        assertTrue(useCases.get("a").e && !useCases.get("a").f && attachState.isUseCaseAttached("a") && !useCases.containsKey("x"));
        assertFalse(attachState.isUseCaseAttached("x") || attachState.isUseCaseAttached("b"));
        // Attached entries come out c before a, the order they went into the map, with a now
        // holding the configs from its update and b left out.
        assertEquals(List.of(attached.a, sessionConfig), attachState.getAttachedBuilder().sessionConfigs);
        assertEquals(List.of(attached.a, sessionConfig), List.copyOf(attachState.getAttachedSessionConfigs()));
        assertEquals(List.of(attached.b, useCaseConfig), List.copyOf(attachState.getAttachedUseCaseConfigs()));
    }

    /** Details per id over one cache. */
    @Test
    public void cameraDetails() throws Exception {
        var context = RuntimeEnvironment.getApplication();
        var characteristics = new HashMap<String, CameraCharacteristics>();
        // Registers each id's characteristics with the shadow CameraManager so the handler can
        // look them up by id.
        for (String id : List.of("0", "1")) {
            characteristics.put(id, ShadowCameraCharacteristics.newCameraCharacteristics());
            Shadows.shadowOf(context.getSystemService(CameraManager.class)).addCamera(id, characteristics.get(id));
        }
        // The handler keeps a CameraDetails per id in primary, each holding the very
        // characteristics object the manager returned, and the raw characteristics by id in
        // secondary.
        var handler = new PluginHandler(context, null, new LinkedHashSet<>(characteristics.keySet()));
        assertSame(characteristics.get("1"), ((Map<?, CameraDetails>) handler.primary).get("1").characteristics);
        assertEquals(characteristics, handler.secondary);
        // An id the manager doesn't know, here 9, fails construction with CameraInitException.
        assertThrows(CameraInitException.class, () -> new PluginHandler(context, null, new LinkedHashSet<>(List.of("9"))));
    }

    /** Kinds 1 and 5 settle, register, log; others close the device. */
    @Test
    public void futureCallbacks() {
        // Kind 1 settles the completer: success completes it with null, so getNow gives null
        // rather than the default 1; a CancelSignalException cancels it, and any other failure
        // also completes it with null.
        Completer completer = new Completer(), cancelled = new Completer();
        new PluginHandler(completer, completer.future, 1).onSuccess(1);
        new PluginHandler(cancelled, cancelled.future, 1).onFailure(new CancelSignalException());
        Completer failed = new Completer();
        new PluginHandler(failed, failed.future, 1).onFailure(new RuntimeException());
        assertTrue(completer.future.getNow(1) == null && cancelled.future.isCancelled() && failed.future.getNow(1) == null);
        // Kind 5 registers the successful output with the node's processor and its renderer; once
        // the node is released, another success leaves both the processor's map and the renderer
        // empty.
        var processor = new SurfaceProcessor(new Renderer(), DIRECT, null);
        var node = new SurfaceNode(processor);
        var nodeCallback = new PluginHandler(new OutputSpec(2), new NodeHolder(node), 5);
        var output = new OutputSurface(new Surface(new SurfaceTexture(0)));
        nodeCallback.onSuccess(output);
        assertTrue(processor.renderer.outputSurfaces.contains(processor.outputSurfaces.get(output)));
        node.released.set(true);
        nodeCallback.onSuccess(output);
        assertTrue(processor.outputSurfaces.isEmpty() && processor.renderer.outputSurfaces.isEmpty());
        // Kind 5 failures only log under SurfaceProcessorNode: a CancellationException at level 3,
        // any other failure, here null, at level 5 with the spec's targets at the end of the
        // message.
        nodeCallback.onFailure(new CancellationException());
        new PluginHandler(new OutputSpec(3), null, 5).onFailure(null);
        var logs = ShadowLog.getLogsForTag("SurfaceProcessorNode");
        assertTrue(logs.get(0).type == 3 && logs.get(1).type == 5 && logs.get(1).msg.endsWith(": PREVIEW|VIDEO_CAPTURE"));
        // Covers 8 states by 2 error codes: i / 2 indexes State.values() and i % 2 is the error
        // code. Kind 0 closes and clears the device only for state indexes 1, 4 and 5, and for
        // index 6 with error code 1, which is i = 13; i = 12 keeps it.
        for (int i = 0; i < 16; i++) {
            var camera = new CameraImpl();
            var device = camera.cameraDevice = mock(CameraDevice.class);
            camera.state = CameraImpl.State.values()[i / 2];
            camera.errorCode = i % 2;
            camera.releasingSessions.add(null);
            new PluginHandler(null, camera, 0).onSuccess(null);
            assertEquals(i / 2 == 1 || i / 2 == 4 || i / 2 == 5 || i == 13, camera.cameraDevice == null);
            // Close must happen exactly once when the device was cleared and never when it was
            // kept.
            verify(device, times(camera.cameraDevice == null ? 1 : 0)).close();
        }
    }

    /** Tasks hand values on and manage GL surfaces. */
    @Test
    public void taskKinds() {
        // Each run below appends what it hands on to got, so the order of got records the order of
        // the runs.
        var got = new ArrayList<Object>();
        var imageSource = new ImageSource() {};
        var metadataSource = new MetadataImageSource() {};
        Releasable releasable = () -> got.add("r");
        var request = new RequestedSurface(new Size(4, 3), true);
        var output = new OutputSurface(new Surface(new SurfaceTexture(0)));
        var result = mock(TotalCaptureResult.class);
        // keep adds the result and returns false, while done returns add's true; after kind 99
        // only keep remains, so a listener that returns true is dropped.
        CaptureResultListener keep = captured -> got.add(captured) && false, done = got::add;
        var callbacks = new CaptureCallbacks();
        callbacks.listeners.addAll(List.of(keep, done));
        U_2 listener = got::add;
        // Kinds 0 and 2 hand the source itself to the listener.
        run(imageSource, listener, 0);
        run(metadataSource, listener, 2);
        // Kind 1 releases the target and then the argument when it isn't null: these two runs add
        // three "r" entries.
        run(releasable, releasable, 1);
        run(releasable, null, 1);
        // Kind 3 gives the requested surface to the consumer, kind 99 gives the result to each
        // capture listener, and kind 9 sends the consumer held in the reference an OutputEvent for
        // the output.
        run((SurfaceConsumer) got::add, request, 3);
        run(callbacks, result, 99);
        run(output, new AtomicReference<EventConsumer>(got::add), 9);
        assertEquals(List.of(imageSource, metadataSource, "r", "r", "r", request, result, result), got.subList(0, 8));
        assertTrue(((OutputEvent) got.get(8)).output == output && callbacks.listeners.equals(Set.of(keep)));
        var completer = new Completer();
        // Kind 28 completes the given completer with the value 1L.
        run(new CameraSession(), completer, 28);
        assertEquals(1L, completer.future.getNow(null));
        // Both processors share one renderer, so its initialized flag and GL thread below decide
        // the checks for both.
        var renderer = new DualRenderer();
        var dualProcessor = new DualSurfaceProcessor(renderer, DIRECT, null);
        var processor = new SurfaceProcessor(renderer, DIRECT, null);
        // Kind 11 registers the output with the dual processor and the renderer; closing the
        // output surface removes it from both.
        run(dualProcessor, output, 11);
        assertTrue(renderer.outputSurfaces.contains(dualProcessor.outputSurfaces.get(output)));
        output.close();
        assertTrue(dualProcessor.outputSurfaces.isEmpty() && renderer.outputSurfaces.isEmpty());
        // Kinds 8 and 10 throw IllegalStateException while the renderer is uninitialized, and
        // again after it is initialized until its GL thread is the calling thread.
        assertThrows(IllegalStateException.class, () -> run(processor, request, 8));
        renderer.initialized = true;
        assertThrows(IllegalStateException.class, () -> run(dualProcessor, request, 10));
        renderer.glThread = Thread.currentThread();
        // Kind 8 copies the request's transformation to the processor and gives the request a
        // release holding the texture behind the request's surface; kind 10 gives it the dual
        // processor's primary texture instead.
        request.transformation = new TransformationInfo();
        run(processor, request, 8);
        assertSame(request.transformation, processor.transformation);
        assertSame(((InputSurfaceRelease) request.release).texture, Shadows.shadowOf(request.surface).getSurfaceTexture());
        run(dualProcessor, request, 10);
        assertSame(dualProcessor.primaryTexture, ((DualInputSurfaceRelease) request.release).texture);
        var surface = new L_2();
        // Kind 17 passes when e completed normally; when e completed exceptionally it throws
        // IllegalArgumentException whose message shows the surface's closed flag and use count.
        L_2.n.set(2);
        surface.e.complete(null);
        run(surface, "", 17);
        var failedSurface = new L_2();
        failedSurface.e.completeExceptionally(new Exception());
        assertTrue(assertThrows(IllegalArgumentException.class, () -> run(failedSurface, "", 17)).getMessage()
                .contains("[closed: false, use_count: 0]"));
        // The first DeferrableSurface log entry reports used_surfaces=1, one below the 2 put in
        // L_2.n before the runs.
        assertTrue(ShadowLog.getLogsForTag("DeferrableSurface").get(0).msg.contains("used_surfaces=1]"));
    }
}
