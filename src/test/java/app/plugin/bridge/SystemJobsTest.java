package app.plugin.bridge;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.graphics.Typeface;
import app.tasks.TaskRunnable;
import java.security.*;
import java.util.*;
import javax.crypto.Cipher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import printing.PrintTask;

/** Issue 4 jobs: intents, storage key, logging, printing, fonts. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts from the activity, else as a new task, else only logs; builds; resolves. */
    @Test
    public void intents() {
        var a = Robolectric.buildActivity(app.embedding.HostActivity.class).setup().get();
        var s = shadowOf(app);
        var out = new StringBuilder();
        for (var p : new Object[][] {{a, app}, {null, app}, {a, null}}) {
            var h = new PluginHandler(p[0], p[1], 0);
            h.send(new Intent());
            h.startService(new Intent().setPackage("p"));
            out.append(s.getNextStartedActivity()).append(s.getNextStartedService());
        }
        assertEquals("Intent {  }Intent { pkg=p }Intent { flg=0x10000000 }Intent { flg=0x10000000 pkg=p }nullnull",
                out.toString());
        assertEquals(7, ShadowLog.getLogsForTag("IntentSender").get(5).type);

        var h = new PluginHandler(null, app, 0);
        var b = new Intent().putExtra("k", 1).getExtras();
        var c = new ComponentName("p", "p.A");
        var i = h.buildIntent("a", 2, "c", android.net.Uri.parse("u"), b, "p", c, "t/p");
        assertEquals("u#Intent;action=a;category=c;type=t/p;launchFlags=0x2;package=p;"
                + "component=p/.A;i.k=1;end", i.toUri(0));
        assertNull(h.buildIntent(null, null, null, null, b, null, c, null).getComponent());

        shadowOf(app.getPackageManager()).addResolveInfoForIntent(i, ShadowResolveInfo.newResolveInfo("App", "p", "p.A"));
        assertEquals(Map.of("activityName", "p.A", "packageName", "p", "appName", "App"), h.resolveActivity(i));
        assertNull(h.resolveActivity(new Intent()));
    }

    /** Makes the key pair once, keeping the locale; unwraps with it; needs a key. */
    @Test
    public void secureStorageKey() throws Exception {
        keystore.AndroidKeyStoreStandIn.install();
        var ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        var alias = app.getPackageName() + ".FlutterSecureStoragePluginKey";
        ks.deleteEntry(alias);
        Locale.setDefault(Locale.GERMAN);
        var h = new PluginHandler(app);
        assertEquals(Locale.GERMAN, Locale.getDefault());
        var k = (java.security.interfaces.RSAPrivateCrtKey) ks.getKey(alias, null);
        new PluginHandler(app);
        assertSame(k, ks.getKey(alias, null));

        var w = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        w.init(Cipher.WRAP_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new java.security.spec.RSAPublicKeySpec(k.getModulus(), k.getPublicExponent())));
        var aes = new javax.crypto.spec.SecretKeySpec(new byte[16], "AES");
        assertEquals(aes, h.unwrapKey(w.wrap(aes)));
        assertEquals("No key found under alias: no", assertThrows(Exception.class,
                () -> new PluginHandler("no", app, 0).unwrapKey(null)).getMessage());
    }

    /** Refuses long tags; prefixes and logs only at levels the tag allows. */
    @Test
    public void prefixedLogging() {
        var t = "t".repeat(24);
        assertEquals("tag \"" + t + "\" is longer than the 23 character maximum",
                assertThrows(IllegalArgumentException.class, () -> new PluginHandler(t, "")).getMessage());
        var plain = new PluginHandler("T", "");
        var pre = new PluginHandler("T", "P:");
        ShadowLog.clear();
        for (int level : new int[] {4, 6, 7}) {
            ShadowLog.setLoggable("T", level);
            plain.logInfo("i" + level);
            pre.logError("E", "e" + level, null);
        }
        assertEquals(List.of("AutoZoom4i4", "E6P:e4", "E6P:e6"),
                ShadowLog.getLogs().stream().map(l -> l.tag + l.type + l.msg).toList());
    }

    /** Kind 4 reports end states and stops polling; 5 reports completion; 15 gives the font. */
    @Test
    public void printingAndFonts() {
        var out = new StringBuilder();
        shared.PrintResultHandler rh = (t, ok, e) -> out.append(ok + ":" + e + " ");
        for (int state : new int[] {5, 7, 6, 3, 0}) {
            var job = mock(android.print.PrintJob.class, RETURNS_DEEP_STUBS);
            when(job.getInfo().getState()).thenReturn(state);
            when(job.isCompleted()).thenReturn(state == 5);
            var task = new PrintTask(state > 0 ? job : null, rh);
            new TaskRunnable(task, new Exception("x"), 5).run();
            boolean[] poll = {true};
            new TaskRunnable(task, poll, 4).run();
            out.append(poll[0] + " ");
        }
        new TaskRunnable((fonts.FontCallback) f -> out.append(f == Typeface.DEFAULT), Typeface.DEFAULT, 15).run();
        assertEquals("true:x true:null false false:x false:null false false:x false:Unable to print false false:x true "
                + "false:x false:Unable to print false true", out.toString());
    }
}
