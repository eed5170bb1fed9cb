/*
 * Tests system-facing jobs of PluginHandler and TaskRunnable under Robolectric: starting, building
 * and resolving intents, creating and using the secure storage key pair, tag-checked prefixed
 * logging, print outcome reporting and the font callback. Outcomes are gathered into one string or
 * read from shadow records and compared in a single assertion, so their order is checked as well.
 */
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
        var activity = Robolectric.buildActivity(app.embedding.HostActivity.class).setup().get();
        var shadowApp = shadowOf(app);
        var out = new StringBuilder();
        // Pairs are activity with application, application only, then activity only: the activity
        // start is plain, the application start adds flag 0x10000000 to both intents, and the last
        // pair starts nothing, giving nullnull.
        for (var pair : new Object[][] {{activity, app}, {null, app}, {activity, null}}) {
            var handler = new PluginHandler(pair[0], pair[1], 0);
            handler.send(new Intent());
            handler.startService(new Intent().setPackage("p"));
            out.append(shadowApp.getNextStartedActivity()).append(shadowApp.getNextStartedService());
        }
        assertEquals("Intent {  }Intent { pkg=p }Intent { flg=0x10000000 }Intent { flg=0x10000000 pkg=p }nullnull",
                out.toString());
        // The sixth IntentSender log entry is at level 7.
        assertEquals(7, ShadowLog.getLogsForTag("IntentSender").get(5).type);

        var handler = new PluginHandler(null, app, 0);
        var extras = new Intent().putExtra("k", 1).getExtras();
        var component = new ComponentName("p", "p.A");
        // Every argument lands on the intent, flags 2 included; the URI form lists them and gives
        // the extra as i.k=1.
        var intent = handler.buildIntent("a", 2, "c", android.net.Uri.parse("u"), extras, "p", component, "t/p");
        assertEquals("u#Intent;action=a;category=c;type=t/p;launchFlags=0x2;package=p;"
                + "component=p/.A;i.k=1;end", intent.toUri(0));
        // With no package given the component is dropped even though one was passed.
        assertNull(handler.buildIntent(null, null, null, null, extras, null, component, null).getComponent());

        // With a resolve info registered, resolveActivity maps activity name, package and app
        // label; an intent with no match resolves to null.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, ShadowResolveInfo.newResolveInfo("App", "p", "p.A"));
        assertEquals(Map.of("activityName", "p.A", "packageName", "p", "appName", "App"), handler.resolveActivity(intent));
        assertNull(handler.resolveActivity(new Intent()));
    }

    /** Makes the key pair once, keeping the locale; unwraps with it; needs a key. */
    @Test
    public void secureStorageKey() throws Exception {
        keystore.AndroidKeyStoreStandIn.install();
        var keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        var alias = app.getPackageName() + ".FlutterSecureStoragePluginKey";
        // Deleting the alias first makes the constructor generate the pair; the German default
        // checks that generation leaves the locale unchanged.
        keyStore.deleteEntry(alias);
        Locale.setDefault(Locale.GERMAN);
        var handler = new PluginHandler(app);
        assertEquals(Locale.GERMAN, Locale.getDefault());
        var privateKey = (java.security.interfaces.RSAPrivateCrtKey) keyStore.getKey(alias, null);
        // A second handler finds the entry and keeps the same private key.
        new PluginHandler(app);
        assertSame(privateKey, keyStore.getKey(alias, null));

        // Wraps an AES key with the public key rebuilt from the private key's modulus and public
        // exponent, so unwrapKey must return an equal key.
        var wrapper = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        wrapper.init(Cipher.WRAP_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new java.security.spec.RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent())));
        var aes = new javax.crypto.spec.SecretKeySpec(new byte[16], "AES");
        assertEquals(aes, handler.unwrapKey(wrapper.wrap(aes)));
        // An alias with no entry fails with a message naming the alias.
        assertEquals("No key found under alias: no", assertThrows(Exception.class,
                () -> new PluginHandler("no", app, 0).unwrapKey(null)).getMessage());
    }

    /** Refuses long tags; prefixes and logs only at levels the tag allows. */
    @Test
    public void prefixedLogging() {
        // A 24-character tag is one over the limit and fails in the constructor.
        var longTag = "t".repeat(24);
        assertEquals("tag \"" + longTag + "\" is longer than the 23 character maximum",
                assertThrows(IllegalArgumentException.class, () -> new PluginHandler(longTag, "")).getMessage());
        var plain = new PluginHandler("T", "");
        var pre = new PluginHandler("T", "P:");
        ShadowLog.clear();
        // Thresholds 4, 6 and 7 on tag T: info passes only at 4, errors at 4 and 6, nothing at 7;
        // info goes under tag AutoZoom, the error under its own tag E, with the P: prefix before
        // the message.
        for (int level : new int[] {4, 6, 7}) {
            ShadowLog.setLoggable("T", level);
            plain.logInfo("i" + level);
            pre.logError("E", "e" + level, null);
        }
        assertEquals(List.of("AutoZoom4i4", "E6P:e4", "E6P:e6"),
                ShadowLog.getLogs().stream().map(log -> log.tag + log.type + log.msg).toList());
    }

    /** Kind 4 reports end states and stops polling; 5 reports completion; 15 gives the font. */
    @Test
    public void printingAndFonts() {
        var out = new StringBuilder();
        shared.PrintResultHandler resultHandler = (task, completed, error) -> out.append(completed + ":" + error + " ");
        // Per state, kind 5 reports isCompleted with the exception's message; kind 4 reports 5 as
        // completed and 7 as not completed with no error, 6 and a missing job fail with Unable to
        // print, each clearing poll, while 3 reports nothing and leaves poll true.
        for (int state : new int[] {5, 7, 6, 3, 0}) {
            var job = mock(android.print.PrintJob.class, RETURNS_DEEP_STUBS);
            when(job.getInfo().getState()).thenReturn(state);
            when(job.isCompleted()).thenReturn(state == 5);
            var task = new PrintTask(state > 0 ? job : null, resultHandler);
            new TaskRunnable(task, new Exception("x"), 5).run();
            boolean[] poll = {true};
            new TaskRunnable(task, poll, 4).run();
            out.append(poll[0] + " ");
        }
        // Kind 15 hands the typeface to the font callback, which appends true because it gets
        // Typeface.DEFAULT.
        new TaskRunnable((fonts.FontCallback) typeface -> out.append(typeface == Typeface.DEFAULT), Typeface.DEFAULT, 15).run();
        assertEquals("true:x true:null false false:x false:null false false:x false:Unable to print false false:x true "
                + "false:x false:Unable to print false true", out.toString());
    }
}
