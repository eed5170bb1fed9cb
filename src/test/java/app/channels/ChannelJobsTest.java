/*
 * Tests channel jobs by sending encoded method calls from the Dart side of a DartRunner into
 * handlers that PluginHandler registers, and by calling handlers directly. Every reply, result,
 * error and event lands in a Recorder's text log, so each check is one string comparison. The
 * application, activity and runner are built fresh for each test instance. reset clears
 * DownloadWorker's static l0 and the registered callback table before and after each test, so one
 * test's engine and callbacks can't reach the next.
 */
package app.channels;

import static android.content.Intent.*;
import static app.platformchannel.SystemUiOverlay.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import app.platform.SystemChromeStyle;
import app.plugin.bridge.*;
import app.registry.*;
import app.sharing.Sharer;
import app.sharing.result.ShareResultManager;
import app.state.StreamState;
import app.tasks.TaskRunnable;
import dart.DartRunner;
import io.flutter.plugins.imagepicker.p_2;
import io.flutter.view.FlutterCallbackInformation;
import java.nio.ByteBuffer;
import java.util.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import vn.hunghd.flutterdownloader.DownloadWorker;

/** The channel jobs; DartRunner plays the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    /**
     * One codec encodes calls and decodes replies, so the text a Recorder logs is the decoded
     * value a handler sent.
     */
    static final DefaultMethodCodec CODEC = DefaultMethodCodec.INSTANCE;
    final Application application = RuntimeEnvironment.getApplication();
    final Activity activity = Robolectric.buildActivity(Activity.class).get();
    final DartRunner runner = new DartRunner();

    /** Records replies, results and events as text. */
    static class Recorder implements CallResult, EventTarget, app.messaging.Reply {
        /**
         * Each callback appends to log: replies are decoded first, results get s:, errors e: with
         * only the code, and not-implemented an n.
         */
        String log = "";
        public void reply(ByteBuffer reply) { log += CODEC.decodeMessage(reply); }
        public void success(Object result) { log += "s:" + result; }
        public void send(Object event) { success(event); }
        /**
         * The message is dropped here, so only the code reaches the log.
         */
        public void error(String code, String message, Object details) { error(code, details); }
        public void error(String code, Object details) { log += "e:" + code; }
        public void notImplemented() { log += "n"; }
    }

    /**
     * Encodes a map of method and args, sends it as if from Dart, and returns what the reply
     * logged; an empty string means no reply arrived.
     */
    String call(String channel, String method, Object arguments) {
        Recorder recorder = new Recorder();
        runner.sendFromDart(channel, CODEC.encodeMessage(Map.of("method", method, "args", arguments)), recorder);
        return recorder.log;
    }

    @Before @After
    public void reset() {
        DownloadWorker.l0 = null;
        FlutterCallbackInformation.registered.clear();
    }

    /** flutter/platform: success, bad value, unknown; decoder rules. */
    @Test
    public void platform() throws Exception {
        // Kind 0 registers the platform handler on the runner: a good call replies [null], a bad
        // overlay name replies with an error envelope, and an unknown method replies null.
        new PluginHandler(runner, 0);
        String channel = "flutter/platform", prefix = "SystemChrome.setEnabledSystemUI";
        assertEquals("[null]", call(channel, prefix + "Mode", "SystemUiMode.immersive"));
        assertTrue(call(channel, prefix + "Overlays", new JSONArray("['x']")).startsWith("[\"error\""));
        assertEquals("null", call(channel, "x", ""));
        // Fields absent from the JSON decode to null; statusBarColor 5 comes through as 5.
        SystemChromeStyle style = PluginHandler.decodeSystemChromeStyle(null, new JSONObject("{statusBarColor:5}"));
        assertEquals(5, (int) style.statusBarColor);
        assertNull(style.statusBarIconBrightness);
        // Overlay names decode in array order to the matching constants.
        assertEquals(List.of(TOP_OVERLAYS, BOTTOM_OVERLAYS),
                PluginHandler.decodeOverlays(null, new JSONArray("['SystemUiOverlay.top','SystemUiOverlay.bottom']")));
    }

    /** flutter/textinput echoes the state (keys in HashMap order). */
    @Test
    public void textInput() throws Exception {
        // Kind 8 registers the text input handler; setEditingState replies with the same state
        // wrapped in a one-element list.
        new PluginHandler(runner, 8);
        JSONObject state = new JSONObject("{selectionBase:1,selectionExtent:2,composingBase:3,text:'t',composingExtent:4}");
        assertEquals("[" + state + "]", call("flutter/textinput", "TextInput.setEditingState", state));
    }

    /** Message channel codec; a throwing handler still replies null. */
    @Test
    public void messageChannel() {
        // The handler gets the decoded message, here hi, and its reply is encoded back, so
        // answered logs hi!; when the handler throws, a reply is still sent, as null.
        MessageChannel channel = new MessageChannel("m", CODEC);
        Recorder answered = new Recorder(), failed = new Recorder();
        new PluginHandler((ChannelMessageHandler) (message, reply) -> reply.deliver(message + "!"), channel, 0)
                .onMessage(CODEC.encodeMessage("hi"), answered);
        assertEquals("hi!", answered.log);
        new PluginHandler((ChannelMessageHandler) (message, reply) -> { throw new RuntimeException(); }, channel, 0)
                .onMessage(null, failed);
        assertEquals("null", failed.log);
    }

    /** Image picker error list; a new list goes first. */
    @Test
    public void imagePicker() {
        Recorder recorder = new Recorder();
        // The handler holds a list starting with 0 and a bridge to channel i: d sends the entry's
        // fields as ["c","m",1], and f sends the new list [2] ahead of the held 0, giving [[2],0].
        PluginHandler handler = new PluginHandler(new ArrayList<>(List.of(0)),
                new ReplyBridge(new PluginHandler(null, new MessageChannel("i", CODEC), 0), recorder, 8, false), 0);
        handler.d(new p_2("c", "m", 1));
        handler.f(new ArrayList<>(List.of(2)));
        assertEquals("[\"c\",\"m\",1][[2],0]", recorder.log);
    }

    /** Share chooser from the activity or as a new task; pending, unknown, bad and failed calls. */
    @Test
    public void share() {
        ShareResultManager manager = new ShareResultManager();
        // With an activity the chooser starts from it, wrapping an intent whose text extra is hi;
        // the first call's result stays pending until the next call, which completes it with the
        // unavailable value.
        PluginHandler handler = new PluginHandler(new Sharer(application, activity), manager);
        Recorder first = new Recorder();
        handler.onMethodCall(new ChannelCall("share", Map.of("text", "hi")), first);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ACTION_CHOOSER, chooser.getAction());
        assertEquals("hi", ((Intent) chooser.getParcelableExtra(EXTRA_INTENT)).getStringExtra(EXTRA_TEXT));
        handler.onMethodCall(new ChannelCall("x", Map.of()), new Recorder());
        assertEquals("s:dev.fluttercommunity.plus/share/unavailable", first.log);
        // An argument that isn't a map throws at once instead of reporting through a result.
        assertThrows(IllegalArgumentException.class, () -> handler.onMethodCall(new ChannelCall("share", 1), null));
        Recorder failed = new Recorder();
        // A text that isn't a string makes the share report Share failed and leaves the manager
        // idle with no callback held.
        handler.onMethodCall(new ChannelCall("share", Map.of("text", 1)), failed);
        assertEquals("e:Share failed", failed.log);
        assertTrue(manager.idle.get() && manager.callback == null);
        // Without an activity the chooser starts from the application with FLAG_ACTIVITY_NEW_TASK
        // set.
        new PluginHandler(new Sharer(application, null), manager).onMethodCall(new ChannelCall("share", Map.of()), failed);
        assertNotEquals(0, shadowOf(application).getNextStartedActivity().getFlags() & FLAG_ACTIVITY_NEW_TASK);
    }

    /** Stream needs an activity, prepares, starts, cancels. */
    @Test
    public void eventStream() {
        Registry registry = new Registry();
        RegistryCallback listener = new RegistryCallback() {};
        Recorder sink = new Recorder();
        // Without an activity listening reports NO_ACTIVITY. With one, the first listen adds the
        // listener to the registry without starting, the second starts, and cancel removes the
        // listener and drops the sink.
        new PluginHandler(new StreamState(registry, listener, null), null, 0).onListen(sink);
        assertEquals("e:NO_ACTIVITY", sink.log);
        StreamState state = new StreamState(registry, listener, activity);
        PluginHandler handler = new PluginHandler(state, null, 0);
        handler.onListen(sink);
        assertTrue(registry.listeners.contains(listener) && !state.started);
        handler.onListen(sink);
        assertTrue(state.started);
        handler.onCancel();
        assertTrue(registry.listeners.isEmpty() && state.sink == null);
    }

    /** Downloader: one engine runs the callback; lists go on its channel. */
    @Test
    public void downloader() {
        // Kind 13 looks up the callback handle kept in the downloader's preferences; with none
        // registered it logs the fatal message and leaves worker.S null.
        DownloadWorker worker = new DownloadWorker(application);
        new TaskRunnable(worker, application, 13).run();
        assertEquals("Fatal: failed to find callback", ShadowLog.getLogsForTag("DownloadWorker").get(0).msg);
        assertNull(worker.S);
        DownloadWorker.l0 = null;
        // Storing handle 7 and registering its information lets the next kind 13 run find the
        // callback.
        application.getSharedPreferences("vn.hunghd.downloader.pref", 0).edit()
                .putLong("callback_dispatcher_handle_key", 7).commit();
        FlutterCallbackInformation information = new FlutterCallbackInformation("f", "c", "l");
        FlutterCallbackInformation.registered.put(7L, information);
        new TaskRunnable(worker, application, 13).run();
        // The engine's runner got the application's assets, the flutter_assets path and the
        // callback information, in that order.
        DartRunner engineRunner = DownloadWorker.l0.dartRunner;
        CallbackBundle callback = engineRunner.running;
        assertEquals(List.of(application.getAssets(), "flutter_assets", information),
                List.of(callback.primary, callback.secondary, callback.third));
        // A second worker reuses the engine already in l0 rather than starting another.
        new TaskRunnable(new DownloadWorker(application), application, 13).run();
        assertSame(engineRunner, DownloadWorker.l0.dartRunner);
        Recorder dart = new Recorder();
        engineRunner.setDartHandler("vn.hunghd/downloader_background", (message, reply) -> dart.reply(message));
        // Kind 14 with a null argument sends nothing, while the list [1] goes on the
        // downloader_background channel as a call with an empty method name.
        new TaskRunnable(new DownloadWorker(application), null, 14).run();
        new TaskRunnable(worker, new ArrayList<>(List.of(1)), 14).run();
        assertEquals("{\"method\":\"\",\"args\":[1]}", dart.log);
    }

    /** Kinds 22 and 25 forward to the sink. */
    @Test
    public void eventForwarding() {
        Recorder sink = new Recorder();
        // The sink gets each argument as a success, giving s:1s:2.
        new TaskRunnable(new events.EventForwarder(sink), 1, 22).run();
        new TaskRunnable(new events.EventForwarder(sink), 2, 25).run();
        assertEquals("s:1s:2", sink.log);
    }
}
