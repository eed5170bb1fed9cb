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
    private static final SerialExecutor NOW = new SerialExecutor(Runnable::run);

    private static void run(Object t, Object a, int k) {
        new TaskRunnable(t, a, k).run();
    }

    /** Requests pass an adapter and the handler; callbacks use the executor. */
    @Test
    public void captureRequests() throws Exception {
        var s = mock(CameraCaptureSession.class);
        var h = new Handler(Looper.myLooper());
        var p = new PluginHandler(s, new HandlerHolder(h));
        var q = new ArrayList<Runnable>();
        var seen = new ArrayList<Integer>();
        var ex = new SerialExecutor(q::add);
        var cb = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureSequenceAborted(CameraCaptureSession x, int id) {
                seen.add(id);
            }
        };
        var c = ArgumentCaptor.forClass(CameraCaptureSession.CaptureCallback.class);
        p.setRepeatingRequest(null, ex, cb);
        p.captureBurst(null, ex, cb);
        verify(s).setRepeatingRequest(isNull(), c.capture(), same(h));
        verify(s).captureBurst(isNull(), c.capture(), same(h));
        c.getAllValues().forEach(a -> a.onCaptureSequenceAborted(s, 7));
        assertTrue(seen.isEmpty());
        q.remove(0).run();
        q.remove(0).run();
        assertEquals(List.of(7, 7), seen);
    }

    /** Updates keep the flags; views list attached entries in order. */
    @Test
    public void useCaseAttachState() {
        var p = new PluginHandler("cam", 0);
        Map<String, y0> m = (Map<String, y0>) p.secondary;
        for (String id : List.of("c", "b", "a")) {
            m.put(id, new y0(new q0_2(), new A0_2(), null, null));
            m.get(id).e = !id.equals("b");
        }
        y0 c = m.get("c");
        var sc = new q0_2();
        var uc = new A0_2();
        p.updateUseCase("a", sc, uc, null, null);
        p.updateUseCase("x", sc, uc, null, null);
        assertTrue(m.get("a").e && !m.get("a").f && p.isUseCaseAttached("a") && !m.containsKey("x"));
        assertFalse(p.isUseCaseAttached("x") || p.isUseCaseAttached("b"));
        assertEquals(List.of(c.a, sc), p.getAttachedBuilder().b);
        assertEquals(List.of(c.a, sc), List.copyOf(p.getAttachedSessionConfigs()));
        assertEquals(List.of(c.b, uc), List.copyOf(p.getAttachedUseCaseConfigs()));
    }

    /** Details per id over one cache. */
    @Test
    public void cameraDetails() throws Exception {
        var ctx = RuntimeEnvironment.getApplication();
        var ch = new HashMap<String, CameraCharacteristics>();
        for (String id : List.of("0", "1")) {
            ch.put(id, ShadowCameraCharacteristics.newCameraCharacteristics());
            Shadows.shadowOf(ctx.getSystemService(CameraManager.class)).addCamera(id, ch.get(id));
        }
        var p = new PluginHandler(ctx, null, new LinkedHashSet<>(ch.keySet()));
        assertSame(ch.get("1"), ((Map<?, CameraDetails>) p.primary).get("1").characteristics);
        assertEquals(ch, p.secondary);
    }

    /** Kinds 1 and 5 settle, register, log; others close the device. */
    @Test
    public void futureCallbacks() {
        Completer c = new Completer(), e = new Completer();
        new PluginHandler(c, c.future, 1).onSuccess(1);
        new PluginHandler(e, e.future, 1).onFailure(new CancelSignalException());
        assertTrue(c.future.getNow(1) == null && e.future.isCancelled());
        var sp = new SurfaceProcessor(new Renderer(), NOW, null);
        var node = new SurfaceNode(sp);
        var h = new PluginHandler(new OutputSpec(2), new NodeHolder(node), 5);
        var o = new OutputSurface(new Surface(new SurfaceTexture(0)));
        h.onSuccess(o);
        assertTrue(sp.renderer.outputSurfaces.contains(sp.outputSurfaces.get(o)));
        node.released.set(true);
        h.onSuccess(o);
        assertTrue(sp.outputSurfaces.isEmpty() && sp.renderer.outputSurfaces.isEmpty());
        h.onFailure(new CancellationException());
        new PluginHandler(new OutputSpec(3), null, 5).onFailure(null);
        var l = ShadowLog.getLogsForTag("SurfaceProcessorNode");
        assertTrue(l.get(0).type == 3 && l.get(1).type == 5 && l.get(1).msg.endsWith(": PREVIEW|VIDEO_CAPTURE"));
        for (int i = 0; i < 16; i++) {
            var cam = new CameraImpl();
            var dev = cam.cameraDevice = mock(CameraDevice.class);
            cam.state = CameraImpl.State.values()[i / 2];
            cam.errorCode = i % 2;
            cam.releasingSessions.add(null);
            new PluginHandler(null, cam, 0).onSuccess(null);
            assertEquals(i / 2 == 1 || i / 2 == 4 || i / 2 == 5 || i == 13, cam.cameraDevice == null);
            verify(dev, times(cam.cameraDevice == null ? 1 : 0)).close();
        }
    }

    /** Tasks hand values on and manage GL surfaces. */
    @Test
    public void taskKinds() {
        var got = new ArrayList<Object>();
        var is = new ImageSource() {};
        var ms = new MetadataImageSource() {};
        Releasable rel = () -> got.add("r");
        var rq = new RequestedSurface(new Size(4, 3), true);
        var o = new OutputSurface(new Surface(new SurfaceTexture(0)));
        var t = mock(TotalCaptureResult.class);
        CaptureResultListener keep = x -> got.add(x) && false, done = got::add;
        var cc = new CaptureCallbacks();
        cc.listeners.addAll(List.of(keep, done));
        U_2 u = got::add;
        run(is, u, 0);
        run(ms, u, 2);
        run(rel, rel, 1);
        run(rel, null, 1);
        run((SurfaceConsumer) got::add, rq, 3);
        run(cc, t, 99);
        run(o, new AtomicReference<EventConsumer>(got::add), 9);
        assertEquals(List.of(is, ms, "r", "r", "r", rq, t, t), got.subList(0, 8));
        assertTrue(((OutputEvent) got.get(8)).output == o && cc.listeners.equals(Set.of(keep)));
        var c = new Completer();
        run(new CameraSession(), c, 28);
        assertEquals(1L, c.future.getNow(null));
        var dr = new DualRenderer();
        var dp = new DualSurfaceProcessor(dr, NOW, null);
        var sp = new SurfaceProcessor(dr, NOW, null);
        run(dp, o, 11);
        assertTrue(dr.outputSurfaces.contains(dp.outputSurfaces.get(o)));
        o.close();
        assertTrue(dp.outputSurfaces.isEmpty() && dr.outputSurfaces.isEmpty());
        assertThrows(IllegalStateException.class, () -> run(sp, rq, 8));
        dr.initialized = true;
        assertThrows(IllegalStateException.class, () -> run(dp, rq, 10));
        dr.glThread = Thread.currentThread();
        rq.transformation = new TransformationInfo();
        run(sp, rq, 8);
        assertSame(rq.transformation, sp.transformation);
        assertSame(((InputSurfaceRelease) rq.release).texture, Shadows.shadowOf(rq.surface).getSurfaceTexture());
        run(dp, rq, 10);
        assertSame(dp.primaryTexture, ((DualInputSurfaceRelease) rq.release).texture);
        var d = new L_2();
        L_2.n.set(2);
        d.e.complete(null);
        run(d, "", 17);
        assertTrue(ShadowLog.getLogsForTag("DeferrableSurface").get(0).msg.contains("used_surfaces=1]"));
    }
}
