package app.channels;

import static android.content.Intent.*;
import static app.platformchannel.SystemUiOverlay.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import app.plugin.bridge.*;
import app.registry.*;
import app.sharing.Sharer;
import app.sharing.result.ShareResultManager;
import app.state.StreamState;
import app.tasks.TaskRunnable;
import dart.DartRunner;
import io.flutter.view.FlutterCallbackInformation;
import java.nio.ByteBuffer;
import java.util.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import vn.hunghd.flutterdownloader.DownloadWorker;

/** Issue 3 channel jobs; DartRunner plays the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    static final DefaultMethodCodec C = DefaultMethodCodec.INSTANCE;
    final Application app = RuntimeEnvironment.getApplication();
    final Activity act = Robolectric.buildActivity(Activity.class).get();
    final DartRunner r = new DartRunner();

    static class Rec implements CallResult, EventTarget, app.messaging.Reply {
        String s = "";
        public void reply(ByteBuffer b) { s += C.decodeMessage(b); }
        public void success(Object o) { s += "s:" + o; }
        public void send(Object o) { success(o); }
        public void error(String c, String m, Object d) { error(c, d); }
        public void error(String c, Object d) { s += "e:" + c; }
        public void notImplemented() { s += "n"; }
    }

    String call(String ch, String m, Object a) {
        Rec k = new Rec();
        r.sendFromDart(ch, C.encodeMessage(Map.of("method", m, "args", a)), k);
        return k.s;
    }

    @Before @After
    public void reset() {
        DownloadWorker.l0 = null;
        FlutterCallbackInformation.registered.clear();
    }

    /** flutter/platform: success, bad value, unknown; decoder rules. */
    @Test
    public void platform() throws Exception {
        new PluginHandler(r, 0);
        String p = "flutter/platform", s = "SystemChrome.setEnabledSystemUI";
        assertEquals("[null]", call(p, s + "Mode", "SystemUiMode.immersive"));
        assertTrue(call(p, s + "Overlays", new JSONArray("['x']")).startsWith("[\"error\""));
        assertEquals("null", call(p, "x", ""));
        app.platform.SystemChromeStyle st = PluginHandler.decodeSystemChromeStyle(null, new JSONObject("{statusBarColor:5}"));
        assertEquals(5, (int) st.statusBarColor);
        assertNull(st.statusBarIconBrightness);
        assertEquals(List.of(TOP_OVERLAYS, BOTTOM_OVERLAYS), PluginHandler.decodeOverlays(null, new JSONArray("['SystemUiOverlay.top','SystemUiOverlay.bottom']")));
    }

    /** flutter/textinput echoes the state (keys in HashMap order). */
    @Test
    public void textInput() throws Exception {
        new PluginHandler(r, 8);
        JSONObject s = new JSONObject("{selectionBase:1,selectionExtent:2,composingBase:3,text:'t',composingExtent:4}");
        assertEquals("[" + s + "]", call("flutter/textinput", "TextInput.setEditingState", s));
    }

    /** Message channel codec; a throwing handler still replies null. */
    @Test
    public void messageChannel() {
        MessageChannel ch = new MessageChannel("m", C);
        Rec k = new Rec(), n = new Rec();
        new PluginHandler((ChannelMessageHandler) (m, b) -> b.deliver(m + "!"), ch, 0).onMessage(C.encodeMessage("hi"), k);
        assertEquals("hi!", k.s);
        new PluginHandler((ChannelMessageHandler) (m, b) -> { throw new RuntimeException(); }, ch, 0).onMessage(null, n);
        assertEquals("null", n.s);
    }

    /** Image picker error list; a new list goes first. */
    @Test
    public void imagePicker() {
        Rec k = new Rec();
        PluginHandler h = new PluginHandler(new ArrayList<>(List.of(0)),
                new ReplyBridge(new PluginHandler(null, new MessageChannel("i", C), 0), k, 8, false), 0);
        h.d(new io.flutter.plugins.imagepicker.p_2("c", "m", 1));
        h.f(new ArrayList<>(List.of(2)));
        assertEquals("[\"c\",\"m\",1][[2],0]", k.s);
    }

    /** Share chooser; pending, unknown, bad and failed calls. */
    @Test
    public void share() {
        ShareResultManager m = new ShareResultManager();
        PluginHandler h = new PluginHandler(new Sharer(app, act), m);
        Rec a = new Rec();
        h.onMethodCall(new ChannelCall("share", Map.of("text", "hi")), a);
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(ACTION_CHOOSER, i.getAction());
        assertEquals("hi", ((Intent) i.getParcelableExtra(EXTRA_INTENT)).getStringExtra(EXTRA_TEXT));
        h.onMethodCall(new ChannelCall("x", Map.of()), new Rec());
        assertEquals("s:dev.fluttercommunity.plus/share/unavailable", a.s);
        assertThrows(IllegalArgumentException.class, () -> h.onMethodCall(new ChannelCall("share", 1), null));
        h.onMethodCall(new ChannelCall("share", Map.of("text", 1)), a = new Rec());
        assertEquals("e:Share failed", a.s);
        assertTrue(m.idle.get() && m.callback == null);
    }

    /** Stream needs an activity, prepares, starts, cancels. */
    @Test
    public void eventStream() {
        Registry g = new Registry();
        RegistryCallback l = new RegistryCallback() {};
        Rec k = new Rec();
        new PluginHandler(new StreamState(g, l, null), null, 0).onListen(k);
        assertEquals("e:NO_ACTIVITY", k.s);
        StreamState st = new StreamState(g, l, act);
        PluginHandler h = new PluginHandler(st, null, 0);
        h.onListen(k);
        assertTrue(g.listeners.contains(l) && !st.started);
        h.onListen(k);
        assertTrue(st.started);
        h.onCancel();
        assertTrue(g.listeners.isEmpty() && st.sink == null);
    }

    /** Downloader: one engine runs the callback; lists go on its channel. */
    @Test
    public void downloader() {
        DownloadWorker w = new DownloadWorker(app);
        new TaskRunnable(w, app, 13).run();
        assertEquals("Fatal: failed to find callback", org.robolectric.shadows.ShadowLog.getLogsForTag("DownloadWorker").get(0).msg);
        assertNull(w.S);
        DownloadWorker.l0 = null;
        app.getSharedPreferences("vn.hunghd.downloader.pref", 0).edit().putLong("callback_dispatcher_handle_key", 7).commit();
        FlutterCallbackInformation info = new FlutterCallbackInformation("f", "c", "l");
        FlutterCallbackInformation.registered.put(7L, info);
        new TaskRunnable(w, app, 13).run();
        DartRunner d = DownloadWorker.l0.dartRunner;
        CallbackBundle b = d.running;
        assertEquals(List.of(app.getAssets(), "flutter_assets", info), List.of(b.primary, b.secondary, b.third));
        new TaskRunnable(new DownloadWorker(app), app, 13).run();
        assertSame(d, DownloadWorker.l0.dartRunner);
        Rec k = new Rec();
        d.setDartHandler("vn.hunghd/downloader_background", (m, y) -> k.reply(m));
        new TaskRunnable(new DownloadWorker(app), null, 14).run();
        new TaskRunnable(w, new ArrayList<>(List.of(1)), 14).run();
        assertEquals("{\"method\":\"\",\"args\":[1]}", k.s);
    }

    /** Kinds 22 and 25 forward to the sink. */
    @Test
    public void eventForwarding() {
        Rec k = new Rec();
        new TaskRunnable(new events.EventForwarder(k), 1, 22).run();
        new TaskRunnable(new events.EventForwarder(k), 2, 25).run();
        assertEquals("s:1s:2", k.s);
    }
}
