/*
 * Carries out many unrelated platform-bridge jobs through one handler whose kind field and two
 * untyped slots, primary and secondary, pick the behaviour and hold its state. Each constructor
 * sets kind and fills the slots with the objects its methods later cast back. The callbacks
 * onSuccess and onFailure switch on kind. The other methods assume the slot types their matching
 * constructor stored, so calling one on an instance built for another purpose fails with a
 * ClassCastException. The jobs include decoding system chrome settings from JSON, building and
 * sending intents, Android Keystore key unwrapping, camera capture calls, use-case attach
 * bookkeeping, work token lookups, location listener registration and share channel calls.
 */
package app.plugin.bridge;

import app.binder.BinderProxy;
import app.binding.Dispatcher;
import app.camera2.CameraDetails;
import app.camera2.CameraImpl;
import app.camera2.CaptureCallbackAdapter;
import app.camera2.CaptureSession;
import app.camera2.compat.CameraManagerWrapper;
import app.cameracompat.LookupCache;
import app.camerautil.SerialExecutor;
import app.channels.BinaryHandler;
import app.channels.CallChannel;
import app.channels.CallHandler;
import app.channels.CallResult;
import app.channels.ChannelCall;
import app.channels.ChannelMessageHandler;
import app.channels.DefaultMethodCodec;
import app.channels.EventTarget;
import app.channels.ListenHandler;
import app.common.DefaultSettings;
import app.common.ErrorLists;
import app.common.QueryRunner;
import app.common.StateChecks;
import app.common.TargetNames;
import app.concurrent.Completer;
import app.concurrent.CompleterFuture;
import app.coroutines.TableCallback;
import app.embedding.EmbeddingHost;
import app.embedding.HostActivity;
import app.engine.IndexedMethodHandler;
import app.eventstore.EventLog;
import app.flags.FlagLoader;
import app.futures.FutureListener;
import app.gmsapi.ListenerKey;
import app.gmsapi.ListenerSlot;
import app.gmsapi.RemoteCall;
import app.gmscommon.ApiFeature;
import app.gmstasks.CompletionListener;
import app.gmstasks.PendingTask;
import app.gmstasks.TaskSource;
import app.location.CompletionCallback;
import app.location.InternalLocationRequest;
import app.location.ListenerTransport;
import app.location.LocationClient;
import app.location.ParcelWriter;
import app.location.CallbackRegistration;
import app.location.StatusCallback;
import app.location.UpdateRequest;
import app.logging.Logger;
import app.messaging.Messenger;
import app.messaging.Reply;
import app.misc.HandlerHolder;
import app.misc.RunToken;
import app.platform.SystemChromeStyle;
import app.platformchannel.IconBrightness;
import app.platformchannel.PendingResult;
import app.platformchannel.SystemUiMode;
import app.platformchannel.SystemUiOverlay;
import app.preconditions.ArgumentChecks;
import app.quirks.DeviceQuirks;
import app.quirks.outputs.OutputSizeLookup;
import app.registry.Registry;
import app.registry.RegistryCallback;
import app.room.BoundQuery;
import app.scheduler.UploadScheduler;
import app.sharing.Sharer;
import app.sharing.result.ShareResultManager;
import app.state.StateHolder;
import app.state.StreamState;
import app.surface.OutputSpec;
import app.surface.SurfaceNode;
import app.sync.CriticalSection;
import app.tasks.CameraInitException;
import app.tasks.CancelSignalException;
import app.tasks.HolderReference;
import app.tasks.IndexedCallback;
import app.tasks.IndexedRunnable;
import app.tasks.IndexedTask;
import app.tasks.Texts;
import app.transport.TransportTarget;
import effect.OutputSurface;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Log;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk;
import androidx.camera.core.impl.A0_2;
import androidx.camera.core.impl.p0_2;
import androidx.camera.core.impl.q0_2;
import androidx.camera.core.impl.y0;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.location.LocationRequest;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import io.flutter.plugins.imagepicker.v_2;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements several listener and handler interfaces at once. Which of them does meaningful work
 * for an instance depends on kind and on what the constructor put into the slots.
 */
public class PluginHandler
    implements FutureListener,
        CriticalSection,
        BinaryHandler,
        RegistryCallback,
        CompletionListener,
        RemoteCall,
        v_2,
        ListenHandler,
        CallHandler
{
    public static EmbeddingHost embeddingHost;

    // Selects which of the merged behaviours this instance carries out.
    public int kind;
    /**
     * Untyped slot that each method reads through a cast to the type its constructor stored. For
     * example, it holds a key alias String for kind 16 and a camera id for the use-case map
     * instances.
     */
    public Object primary;
    /**
     * Second untyped slot. The token methods synchronize on it, and the intent methods treat null
     * as a context that is not yet initialized.
     */
    public Object secondary;

    /**
     * Leaves both slots null, so only code paths that read neither slot can work on such an
     * instance.
     */
    public PluginHandler(int kind)
    {
        this.kind = kind;
    }

    private final void ignoreFailure(Throwable e) {}

    /**
     * Maps each string of the JSON array through SystemUiOverlay.fromValue and keeps the top and
     * bottom overlay values in array order. An empty array gives an empty list.
     */
    public static ArrayList decodeOverlays(PluginHandler handler, JSONArray array)
    {
        try {
            ArrayList list = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                SystemUiOverlay overlay = SystemUiOverlay.fromValue(array.getString(index));
                // Any overlay value other than the two listed ones is dropped by the default
                // branch rather than added.
                switch (overlay) {
                    case TOP_OVERLAYS:
                        {
                            list.add(SystemUiOverlay.TOP_OVERLAYS);
                            break;
                        }
                    case BOTTOM_OVERLAYS:
                        {
                            list.add(SystemUiOverlay.BOTTOM_OVERLAYS);
                            break;
                        }
                    default:
                        break;
                }
            }
            return list;
        } catch (Throwable thrown) {
            // rethrow lets the checked JSONException escape without a throws clause. Writing it as
            // a throw statement tells the compiler the method ends here.
            throw rethrow(thrown);
        }
    }

    /**
     * Any mode outside the four listed cases falls back to EDGE_TO_EDGE. What happens for an
     * unknown string is decided inside fromValue.
     */
    public static SystemUiMode decodeUiMode(PluginHandler handler, String value)
    {
        SystemUiMode mode = SystemUiMode.fromValue(value);
        SystemUiMode result;
        switch (mode) {
            case LEAN_BACK:
                result = SystemUiMode.LEAN_BACK;
                break;
            case IMMERSIVE:
                result = SystemUiMode.IMMERSIVE;
                break;
            case IMMERSIVE_STICKY:
                result = SystemUiMode.IMMERSIVE_STICKY;
                break;
            case EDGE_TO_EDGE:
                result = SystemUiMode.EDGE_TO_EDGE;
                break;
            default:
                result = SystemUiMode.EDGE_TO_EDGE;
                break;
        }
        return result;
    }

    /**
     * Every key is optional. A missing or JSON-null key gives a null field, so the style tells
     * "not given" apart from an explicit value. For example, {"statusBarColor": 255} gives
     * statusBarColor 255 and leaves the other six fields null.
     */
    public static SystemChromeStyle decodeSystemChromeStyle(PluginHandler handler, JSONObject object)
    {
        try {
            Integer statusBarColor = !object.isNull("statusBarColor") ? Integer.valueOf(object.getInt("statusBarColor")) : null;
            IconBrightness statusBarBrightness = !object.isNull("statusBarIconBrightness")
                    ? IconBrightness.fromValue(object.getString("statusBarIconBrightness")) : null;
            Boolean statusBarContrast = !object.isNull("systemStatusBarContrastEnforced")
                    ? Boolean.valueOf(object.getBoolean("systemStatusBarContrastEnforced")) : null;
            Integer navigationBarColor = !object.isNull("systemNavigationBarColor")
                    ? Integer.valueOf(object.getInt("systemNavigationBarColor")) : null;
            IconBrightness navigationBarBrightness = !object.isNull("systemNavigationBarIconBrightness")
                    ? IconBrightness.fromValue(object.getString("systemNavigationBarIconBrightness")) : null;
            Integer dividerColor = !object.isNull("systemNavigationBarDividerColor")
                    ? Integer.valueOf(object.getInt("systemNavigationBarDividerColor")) : null;
            Boolean navigationBarContrast = !object.isNull("systemNavigationBarContrastEnforced")
                    ? Boolean.valueOf(object.getBoolean("systemNavigationBarContrastEnforced")) : null;
            return new SystemChromeStyle(statusBarColor, statusBarBrightness, statusBarContrast, navigationBarColor,
                    navigationBarBrightness, dividerColor, navigationBarContrast);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Packs the editing state into a map with five keys, with the ints boxed to Integer. Nothing
     * here checks the offsets against the length of text.
     */
    public static HashMap buildTextEditingState(String text, int selectionBase, int selectionExtent, int composingBase, int composingExtent) {
        HashMap state = new HashMap();

        state.put("text", text);
        state.put("selectionBase", selectionBase);
        state.put("selectionExtent", selectionExtent);
        state.put("composingBase", composingBase);
        state.put("composingExtent", composingExtent);

        return state;
    }

    /**
     * Builds the spec for the key pair under the alias held in primary. The key is for both
     * encryption and decryption, and the settings match the "RSA/ECB/PKCS1Padding" cipher used
     * when unwrapping. The certificate subject is "CN=" followed by the alias, with serial number
     * 1.
     */
    public KeyGenParameterSpec buildKeyGenSpec(Calendar start, Calendar end)
    {
        // primary must hold the alias String, which the Context constructor stores from
        // getStorageKeyAlias.
        String alias = (String) this.primary;
        // The validity window comes from the caller. The Context constructor passes the current
        // time and the current time plus 25 years.
        return new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setCertificateSubject(new X500Principal(Texts.concat("CN=", alias))).setDigests("SHA-256").setBlockModes("ECB")
                .setEncryptionPaddings("PKCS1Padding").setCertificateSerialNumber(BigInteger.ONE)
                .setCertificateNotBefore(start.getTime()).setCertificateNotAfter(end.getTime()).build();
    }

    /**
     * Ends an event stream by unregistering the listener from the registrar and clearing the sink,
     * so later events have no target until onListen sets a sink again.
     */
    @Override
    public void onCancel()
    {
        StreamState state = (StreamState) this.primary;
        state.registrar.removeListener(state.listener);
        state.sink = null;
    }

    /**
     * Registers the listener held in primary's holder for location updates on the remote service,
     * and completes source when the service answers. It first checks the reported features to
     * choose between two transaction layouts. Then, under the client's listener map lock, it
     * reuses or creates the transport for the listener key.
     */
    @Override
    public void accept(Object clientObject, Object sourceObject)
    {
        TaskSource source = (TaskSource) sourceObject;
        LocationClient client = (LocationClient) clientObject;
        HolderReference reference = (HolderReference) this.primary;
        LocationRequest request = (LocationRequest) this.secondary;
        ListenerSlot slot = reference.getHolder();
        ListenerKey key = (ListenerKey) slot.key;
        ApiFeature[] features = client.getAvailableFeatures();
        // Stays false when the client reports no features or lacks the named feature, so the older
        // call path is the default.
        boolean useCallbackApi = false;
        // A linear search by name leaves feature null when no entry matches. A matching feature
        // whose version is 0 also keeps the older path.
        if (features != null) {
            int index = 0;
            ApiFeature feature;
            while (true) {
                if (index >= features.length) {
                    feature = null;
                    break;
                }
                feature = features[index];
                if ("location_updates_with_callback".equals(feature.name)) {
                    break;
                }
                index++;
            }
            if (feature != null && feature.getVersion() >= 1L) {
                useCallbackApi = true;
            }
        }
        synchronized (client.listeners) {
            ListenerTransport existing = (ListenerTransport) client.listeners.get(key);
            ListenerTransport transport;
            // On the older path an existing transport is reused and pointed at the new slot. The
            // previous slot's listener and key are cleared, so that slot no longer receives
            // updates.
            if (existing != null && !useCallbackApi) {
                HolderReference holderRef = existing.holderRef;
                synchronized (holderRef) {
                    ListenerSlot previous = (ListenerSlot) holderRef.holder;
                    if (previous != slot) {
                        previous.listener = null;
                        previous.key = null;
                        holderRef.holder = slot;
                    }
                    transport = existing;
                    existing = null;
                }
            } else {
                transport = new ListenerTransport(reference);
                client.listeners.put(key, transport);
            }
            // The parcel is written by hand. The interface token comes first, then the values in
            // the order written here, and the whole parcel is sent as transaction 88.
            if (useCallbackApi) {
                BinderProxy proxy = client.getService();
                int identityHashCode = System.identityHashCode(key.listener);
                // For a key of type "T" whose listener has identity hash 42, the id is "T@42".
                // Identity hashes are not guaranteed unique, so two listeners can share an id.
                String listenerId = key.type + "@" + identityHashCode;
                CallbackRegistration registration = new CallbackRegistration(2, existing, transport, null, listenerId);
                StatusCallback callback = new StatusCallback(null, source);
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(proxy.descriptor);
                ParcelWriter.writeParcelable(parcel, registration);
                ParcelWriter.writeParcelable(parcel, request);
                parcel.writeStrongBinder(callback);
                proxy.transact(parcel, 88);
            } else {
                BinderProxy proxy = client.getService();
                // Wraps the request with null and false options and Long.MAX_VALUE. It is then
                // sent as transaction 59 together with the transport and a CompletionCallback that
                // completes source.
                InternalLocationRequest internalRequest = new InternalLocationRequest(request, null, false, false, false, false, Long.MAX_VALUE);
                CompletionCallback callback = new CompletionCallback(source, transport);
                int identityHashCode = System.identityHashCode(key.listener);
                String listenerId = key.type + "@" + identityHashCode;
                UpdateRequest update = new UpdateRequest(1, internalRequest, null, transport, null, callback, listenerId);
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(proxy.descriptor);
                ParcelWriter.writeParcelable(parcel, update);
                proxy.transact(parcel, 59);
            }
        }
    }

    /**
     * Every token method takes the lock object in secondary before touching the StateHolder in
     * primary, so lookups and removals do not interleave.
     */
    public RunToken removeToken(WorkId id)
    {
        RunToken token;
        synchronized (this.secondary) {
            token = ((StateHolder) this.primary).removeToken(id);
        }
        return token;
    }

    /**
     * Removes all tokens for the work spec id under the shared lock. The holder decides what is
     * returned when nothing matches.
     */
    public List removeTokens(String workSpecId)
    {
        List list;
        synchronized (this.secondary) {
            list = ((StateHolder) this.primary).removeTokens(workSpecId);
        }
        return list;
    }

    /**
     * Needs the application context in secondary. Before it is set, the intent is dropped and a
     * wtf log is written. With an activity in primary, the intent starts from that activity.
     * Otherwise NEW_TASK is added, because Android requires it when an activity is started from a
     * non-activity context.
     */
    public void send(Intent intent)
    {
        if (this.secondary == null) {
            Log.wtf("IntentSender", "Trying to send an intent before the applicationContext was initialized.");
            return;
        }
        Log.v("IntentSender", "Sending intent " + intent);
        Activity activity = (HostActivity) this.primary;
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Context) this.secondary).startActivity(intent);
        }
    }

    /**
     * Same guard as send. The activity in primary is used as the context when present, and the
     * application context otherwise.
     */
    public void startService(Intent intent)
    {
        if (this.secondary == null) {
            Log.wtf("IntentSender", "Trying to send an intent before the applicationContext was initialized.");
            return;
        }
        Log.v("IntentSender", "Sending service intent " + intent);
        Context context = (HostActivity) this.primary;
        if (context != null) {
            context.startService(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Context) this.secondary).startService(intent);
        }
    }

    /**
     * Sets the JVM default locale and the locale on the Configuration object of the context's
     * resources. The Context constructor uses this to force English during key generation and then
     * restores the earlier default.
     */
    public void setAppLocale(Locale locale)
    {
        Locale.setDefault(locale);
        Context context = (Context) this.secondary;
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.createConfigurationContext(configuration);
    }

    /**
     * Callback events are routed through the adapter onto executor, while the session posts them
     * on the handler from secondary. The session's return value is passed back, and camera
     * exceptions surface unchecked through rethrow.
     */
    public int setRepeatingRequest(CaptureRequest request, SerialExecutor executor, CameraCaptureSession.CaptureCallback callback)
    {
        try {
            CaptureCallbackAdapter adapter = new CaptureCallbackAdapter(executor, callback);
            return ((CameraCaptureSession) this.primary).setRepeatingRequest(request, adapter, ((HandlerHolder) this.secondary).handler);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Looks up a token without removing it, under the same lock as the removal methods.
     */
    public RunToken tokenFor(WorkId id)
    {
        RunToken token;
        synchronized (this.secondary) {
            token = ((StateHolder) this.primary).tokenFor(id);
        }
        return token;
    }

    /**
     * Loads the Android Keystore, fetches the entry under the alias in primary, and uses it to
     * unwrap an RSA-wrapped AES key. It fails with a plain Exception when no entry exists under
     * the alias or when the entry is not a private key.
     */
    public Key unwrapKey(byte[] wrappedKey) throws Exception
    {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore must be loaded before any lookup. Passing null loads this provider without an
        // input stream.
        keyStore.load(null);
        String alias = (String) this.primary;
        Key key = keyStore.getKey(alias, null);
        if (key == null) {
            throw new Exception(Texts.concat("No key found under alias: ", alias));
        }
        if (!(key instanceof PrivateKey)) {
            throw new Exception("Not an instance of a PrivateKey");
        }
        PrivateKey privateKey = (PrivateKey) key;
        Cipher cipher = getCipher();
        // The null parameter spec lets the provider use its defaults.
        cipher.init(Cipher.UNWRAP_MODE, privateKey, getAlgorithmParameterSpec());
        // The bytes must come from a matching wrap with the pair's public key. The result is a
        // secret key with algorithm AES.
        return cipher.unwrap(wrappedKey, "AES", Cipher.SECRET_KEY);
    }

    /**
     * Replaces the entry of a known use case with fresh configs but copies e and f from the
     * previous entry, so an update keeps those two values. An unknown id is ignored rather than
     * added.
     */
    public void updateUseCase(String useCaseId, q0_2 sessionConfig, A0_2 useCaseConfig, androidx.camera.core.impl.g_2 streamSpec, List captureTypes)
    {
        LinkedHashMap map = (LinkedHashMap) this.secondary;
        if (!map.containsKey(useCaseId)) {
            return;
        }
        y0 info = new y0(sessionConfig, useCaseConfig, streamSpec, captureTypes);
        y0 previous = (y0) map.get(useCaseId);
        info.e = previous.e;
        info.f = previous.f;
        map.put(useCaseId, info);
    }

    /**
     * secondary holds the prefix, which is null when the constructor got null or an empty string.
     * For example, prefix "[cam] " and message "open" give "[cam] open".
     */
    public String withPrefix(String message)
    {
        String prefix = (String) this.secondary;
        if (prefix == null) {
            return message;
        }
        return prefix.concat(message);
    }

    /**
     * Removes the finished task's source from the map held in the CallbackBundle's secondary slot,
     * so an entry lives only until its task completes.
     */
    @Override
    public void onComplete(PendingTask task)
    {
        ((Map) ((CallbackBundle) this.secondary).secondary).remove((TaskSource) this.primary);
    }

    /**
     * Converts the error into the list form built by ErrorLists and sends it through the
     * ReplyBridge.
     */
    @Override
    public void d(io.flutter.plugins.imagepicker.p_2 error)
    {
        ArrayList list = ErrorLists.wrap(error);
        ((ReplyBridge) this.secondary).deliver(list);
    }

    /**
     * Decodes the raw buffer with the channel's codec and passes it to the handler in primary,
     * with a ReplyBridge for the answer. A RuntimeException from decoding or handling is logged
     * under the channel name and answered with a null reply, so the sender is not left waiting.
     */
    @Override
    public void onMessage(ByteBuffer buffer, Reply reply)
    {
        MessageChannel channel = (MessageChannel) this.secondary;
        try {
            ((ChannelMessageHandler) this.primary).onMessage(channel.codec.decodeMessage(buffer), new ReplyBridge(this, reply, 8, false));
        } catch (RuntimeException e) {
            Log.e("BasicMessageChannel#" + channel.name, "Failed to handle message", e);
            reply.reply(null);
        }
    }

    /**
     * Inserts list at index 0 of the results list in primary, which shifts the existing entries
     * and changes that shared list. It then delivers the whole list.
     */
    @Override
    public void f(ArrayList list)
    {
        ArrayList results = (ArrayList) this.primary;
        results.add(0, list);
        ((ReplyBridge) this.secondary).deliver(results);
    }

    /**
     * Returns null before the application context is set. Only the arguments that are non-null or
     * non-empty are applied.
     */
    public Intent buildIntent(String action, Integer flags, String category, Uri data, Bundle extras, String packageName,
            ComponentName componentName, String type)
    {
        if (this.secondary == null) {
            Log.wtf("IntentSender", "Trying to build an intent before the applicationContext was initialized.");
            return null;
        }
        Intent intent = new Intent();
        if (action != null) {
            intent.setAction(action);
        }
        if (flags != null) {
            intent.addFlags(flags);
        }
        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }
        // Exactly one of the three setters runs when data or type is present, because setData and
        // setType each clear the other, while setDataAndType keeps both.
        if (data != null && type == null) {
            intent.setData(data);
        }
        if (type != null && data == null) {
            intent.setType(type);
        }
        if (type != null && data != null) {
            intent.setDataAndType(data, type);
        }
        intent.putExtras(extras);
        // A component is set only together with a non-empty package name, so a component given
        // alone is ignored.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
            if (componentName != null) {
                intent.setComponent(componentName);
            }
        }
        return intent;
    }

    /**
     * Submits the requests as one burst, with callback routing and exception handling as in
     * setRepeatingRequest.
     */
    public int captureBurst(ArrayList requests, SerialExecutor executor, CameraCaptureSession.CaptureCallback callback)
    {
        try {
            CaptureCallbackAdapter adapter = new CaptureCallbackAdapter(executor, callback);
            return ((CameraCaptureSession) this.primary).captureBurst(requests, adapter, ((HandlerHolder) this.secondary).handler);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Kind 1 completes the Completer with null. Kind 5 hands a provided output surface to the
     * surface node. Any other kind treats primary as a capture session that has finished releasing
     * on the camera in secondary.
     */
    @Override
    public void onSuccess(Object result)
    {
        switch (this.kind)
        {
            case 1:
                {
                    StateChecks.check(null, ((Completer) this.primary).set(null));
                    return;
                }
            case 5:
                {
                    OutputSurface output = (OutputSurface) result;
                    SurfaceNode node = (SurfaceNode) ((NodeHolder) this.secondary).primary;
                    // If the node was released in the meantime, the new surface is closed at once
                    // instead of being submitted to that node.
                    if (node.released.get()) {
                        output.close();
                    } else {
                        IndexedTask task = new IndexedTask(node, output, 7);
                        node.submit(task, new IndexedRunnable(output, 8));
                    }
                    return;
                }
            default:
                {
                    CameraImpl camera = (CameraImpl) this.secondary;
                    // Drops the finished session before deciding whether the camera device can be
                    // closed.
                    camera.releasingSessions.remove((CaptureSession) this.primary);
                    int ordinal = camera.state.ordinal();
                    // State ordinals 1 and 4 go straight to the close check. Ordinal 5, and
                    // ordinal 6 with a non-zero error code, log a reopen message first. Any other
                    // ordinal returns, so ordinal 6 with errorCode 0 does not close the camera.
                    if (ordinal != 1 && ordinal != 4) {
                        if (ordinal != 5 && (ordinal != 6 || camera.errorCode == 0)) {
                            return;
                        }
                        camera.debugLog("Camera reopen required. Checking if the current camera can be closed safely.", null);
                    }
                    // The device is closed only after no session is still releasing, so the last
                    // session to finish closes it. Setting cameraDevice to null keeps a later call
                    // from closing it twice.
                    if (camera.releasingSessions.isEmpty()) {
                        if (camera.cameraDevice != null) {
                            camera.debugLog("closing camera", null);
                            camera.cameraDevice.close();
                            camera.cameraDevice = null;
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Reads the holder's primary map directly, under the same lock as the other token methods.
     */
    public boolean containsToken(WorkId id)
    {
        boolean containsKey;
        synchronized (this.secondary) {
            containsKey = ((LinkedHashMap) ((StateHolder) this.primary).primary).containsKey(id);
        }
        return containsKey;
    }

    /**
     * Stores the sink first so that later prepare or start results can reach it. Without an
     * activity, the stream fails at once with NO_ACTIVITY. When the state is not ready, prepare
     * runs instead of start.
     */
    @Override
    public void onListen(EventTarget sink)
    {
        StreamState state = (StreamState) this.primary;
        state.sink = sink;
        if (state.activity == null) {
            sink.error("NO_ACTIVITY", null);
            return;
        }
        if (!state.isReady()) {
            state.prepare();
            return;
        }
        state.start();
    }

    /**
     * Runs the CallbackBundle work for the target in secondary inside one event-store transaction
     * and returns the result of that transaction.
     */
    @Override
    public Object execute()
    {
        EventLog eventLog = ((UploadScheduler) this.primary).eventStore;
        return eventLog.inTransaction(new CallbackBundle(eventLog, (TransportTarget) this.secondary, 8));
    }

    /**
     * For example, package com.example.app gives the alias
     * com.example.app.FlutterSecureStoragePluginKey.
     */
    public String getStorageKeyAlias()
    {
        return ((Context) this.secondary).getPackageName() + ".FlutterSecureStoragePluginKey";
    }

    /**
     * Non-map arguments throw before any state changes. The manager tracks only one pending
     * result. If it was idle, this call claims it. Otherwise, a still-pending earlier result is
     * answered with the unavailable marker before this result takes its place.
     */
    @Override
    public void onMethodCall(ChannelCall call, CallResult result)
    {
        Object arguments = call.arguments;
        if (!(arguments instanceof Map)) {
            throw new IllegalArgumentException("Map arguments expected");
        }
        ShareResultManager manager = (ShareResultManager) this.secondary;
        AtomicBoolean idle = manager.idle;
        if (idle.compareAndSet(true, false)) {
            SharePlusPendingIntent.a = "";
            idle.set(false);
            manager.callback = result;
        } else {
            PendingResult pending = manager.callback;
            if (pending != null) {
                pending.success("dev.fluttercommunity.plus/share/unavailable");
            }
            SharePlusPendingIntent.a = "";
            idle.set(false);
            manager.callback = result;
        }
        try {
            if (Objects.equals(call.method, "share")) {
                Sharer sharer = (Sharer) this.primary;
                sharer.share((Map) arguments);
            } else {
                result.notImplemented();
            }
        } catch (Throwable e) {
            manager.idle.set(true);
            manager.callback = null;
            String message = e.getMessage();
            result.error("Share failed", message, e);
        }
    }

    /**
     * Logs only when the tag in primary allows error logging.
     */
    public void logError(String tag, String message, Exception e)
    {
        if (Log.isLoggable((String) this.primary, Log.ERROR)) {
            // The tag argument names the log line, while primary only decides whether it is
            // written. withPrefix adds any prefix.
            Log.e(tag, withPrefix(message), e);
        }
    }

    public AlgorithmParameterSpec getAlgorithmParameterSpec()
    {
        return null;
    }

    /**
     * Kind 1 cancels the future in secondary on a CancelSignalException, and otherwise completes
     * the Completer with null, so the waiting side settles either way. Kind 5 only logs. Every
     * other kind ignores the failure.
     */
    @Override
    public void onFailure(Throwable e)
    {
        switch (this.kind)
        {
            case 1:
                if (e instanceof CancelSignalException) {
                    StateChecks.check(null, ((CompleterFuture) this.secondary).cancel(false));
                } else {
                    StateChecks.check(null, ((Completer) this.primary).set(null));
                }
                return;
            case 5:
                {
                    int target = ((OutputSpec) this.primary).target;
                    // A cancellation for target 2 is logged at debug level. Any other failure is
                    // logged as a warning that includes the target's description.
                    if (target == 2 && e instanceof CancellationException) {
                        Logger.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                    } else {
                        Logger.warn("SurfaceProcessorNode",
                                "Downstream node failed to provide Surface. Target: " + TargetNames.describe(target), e);
                    }
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Adds the a value of each entry whose e is set to the builder, in the map's insertion order.
     * It then logs the matching ids with the camera id from primary.
     */
    public p0_2 getAttachedBuilder()
    {
        p0_2 builder = new p0_2();
        ArrayList list = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.secondary).entrySet()) {
            y0 value = (y0) entry.getValue();
            if (value.e) {
                builder.a(value.a);
                list.add((String) entry.getKey());
            }
        }
        Logger.debug("UseCaseAttachState", "All use case: " + list + " for camera: " + (String) this.primary);
        return builder;
    }

    /**
     * Uses the same filter as getAttachedBuilder. The result is a read-only view of a fresh list,
     * so callers cannot change it and later map changes do not show in it.
     */
    public Collection getAttachedSessionConfigs()
    {
        ArrayList list = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.secondary).entrySet()) {
            if (((y0) entry.getValue()).e) {
                list.add(((y0) entry.getValue()).a);
            }
        }
        return Collections.unmodifiableCollection(list);
    }

    /**
     * Collects b instead of a, with the same filter and the same read-only result.
     */
    public Collection getAttachedUseCaseConfigs()
    {
        ArrayList list = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.secondary).entrySet()) {
            if (((y0) entry.getValue()).e) {
                list.add(((y0) entry.getValue()).b);
            }
        }
        return Collections.unmodifiableCollection(list);
    }

    /**
     * Returns the work_spec_id of each dependency row whose prerequisite_id matches. Placeholder 1
     * is the only one. An id with no dependents gives an empty list.
     */
    public ArrayList getDependentWorkIds(String prerequisiteId)
    {
        BoundQuery query = BoundQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1);
        query.bindString(prerequisiteId, 1);
        WorkDatabase database = (WorkDatabase_Impl) this.primary;
        database.b();
        Cursor cursor = QueryRunner.query(database, query, false);
        ArrayList list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Requests the cipher from the named provider rather than the default one, so it matches the
     * ECB and PKCS1Padding settings in buildKeyGenSpec. NoSuchProviderException is thrown where
     * that provider is absent.
     */
    public Cipher getCipher() throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException
    {
        return Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
    }

    /**
     * Returns null when no context is set or nothing resolves. MATCH_DEFAULT_ONLY limits the match
     * to activities that accept the default category.
     */
    public HashMap resolveActivity(Intent intent)
    {
        Context context = (Context) this.secondary;
        HashMap map = null;
        if (context == null) {
            Log.wtf("IntentSender", "Trying to resolve an activity before the applicationContext was initialized.");
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null) {
            map = new HashMap<>();
            map.put("activityName", info.activityInfo.name);
            map.put("packageName", info.activityInfo.packageName);
            // loadLabel returns a CharSequence, so the appName value is not necessarily a String.
            map.put("appName", info.loadLabel(packageManager));
        }
        return map;
    }

    /**
     * The info level is checked against the tag in primary, but the message is always written
     * under "AutoZoom".
     */
    public void logInfo(String message)
    {
        if (Log.isLoggable((String) this.primary, Log.INFO)) {
            Log.i("AutoZoom", withPrefix(message));
        }
    }

    /**
     * An unknown id counts as not attached, instead of failing on a null entry.
     */
    public boolean isUseCaseAttached(String useCaseId)
    {
        LinkedHashMap map = (LinkedHashMap) this.secondary;
        if (!map.containsKey(useCaseId)) {
            return false;
        }
        return ((y0) map.get(useCaseId)).e;
    }

    /**
     * Generic form: first goes into primary and second into secondary.
     */
    public PluginHandler(Object first, Object second, int kind)
    {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * This overload puts first into secondary and second into primary. The boolean only selects
     * the overload and is never read.
     */
    public PluginHandler(Object first, Object second, int kind, boolean swapped)
    {
        this.kind = kind;
        this.secondary = first;
        this.primary = second;
    }

    /**
     * Puts DefaultSettings in secondary and the host in primary, and calls FlagLoader.ensureLoaded
     * during construction.
     */
    public PluginHandler(ComponentHost host)
    {
        this.kind = 20;
        this.secondary = new DefaultSettings();
        this.primary = host;
        FlagLoader.ensureLoaded();
    }

    /**
     * Rejects tags longer than the checked 23-character limit. An empty prefix is stored as null,
     * so withPrefix returns messages unchanged.
     */
    public PluginHandler(String tag, String prefix)
    {
        this.kind = 13;
        ArgumentChecks.check(tag.length() <= 23, "tag \"%s\" is longer than the %d character maximum", tag, 23);
        this.primary = tag;
        this.secondary = prefix == null || prefix.length() <= 0 ? null : prefix;
    }

    public PluginHandler(Sharer sharer, ShareResultManager manager)
    {
        this.kind = 26;
        this.primary = sharer;
        this.secondary = manager;
    }

    /**
     * Replaces the holder's primary slot with an IndexedCallback bound to this instance.
     */
    public PluginHandler(Dispatcher dispatcher, StateHolder holder)
    {
        this.kind = 10;
        this.primary = dispatcher;
        this.secondary = holder;
        holder.primary = new IndexedCallback(this, 17);
    }

    public PluginHandler(WorkDatabase_Impl database)
    {
        this.kind = 0;
        this.primary = database;
        this.secondary = new InsertAdapter(database, 0);
    }

    /**
     * secondary is set before the alias is computed because getStorageKeyAlias reads the context
     * from it. When no key exists under the alias, an RSA pair valid for 25 years is generated in
     * the Android Keystore. An existing key is kept as it is.
     */
    public PluginHandler(Context context) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        this.kind = 16;
        this.secondary = context;
        String keyAlias = getStorageKeyAlias();
        this.primary = keyAlias;

        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);

        if (keyStore.getKey(keyAlias, null) == null) {
            Locale prevLocale = Locale.getDefault();
            try {
                // English is the default locale while the pair is generated. The finally block
                // restores the earlier default even when generation throws.
                setAppLocale(Locale.ENGLISH);

                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();

                end.add(Calendar.YEAR, 25);
                java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");

                KeyGenParameterSpec spec = buildKeyGenSpec(start, end);
                generator.initialize(spec);
                generator.generateKeyPair();
            } finally {
                setAppLocale(prevLocale);
            }
        }
    }

    public PluginHandler(Registry registry)
    {
        this.kind = 11;
        this.primary = registry;
        this.secondary = new CallbackBundle(10);
    }

    public PluginHandler(CameraCaptureSession session, HandlerHolder handlerHolder)
    {
        this.kind = 25;
        this.primary = session;
        this.secondary = handlerHolder;
    }

    /**
     * Kind 27 holds the quirk lookup and an OutputSizeLookup. Every other kind gets an empty
     * LinkedHashMap of use-case entries keyed by id, with the camera id in primary, which is the
     * layout the attach-state methods read.
     */
    public PluginHandler(String cameraId, int kind)
    {
        this.kind = kind;
        switch (kind) {
            case 27:
                this.primary = DeviceQuirks.quirks.get(ExtraSupportedOutputSizeQuirk.class);
                this.secondary = new OutputSizeLookup(cameraId, 1);
                return;
            default:
                this.secondary = new LinkedHashMap<>();
                this.primary = cameraId;
                return;
        }
    }

    /**
     * Builds one CameraDetails per id, all sharing one LookupCache and one CameraManagerWrapper. A
     * passed wrapper is reused, and anything else is replaced by a wrapper created from the
     * context. The map ends up with one entry per id in the set.
     */
    public PluginHandler(Context context, Object cameraManager, LinkedHashSet cameraIds) throws CameraInitException
    {
        this.kind = 24;
        LookupCache cache = new LookupCache(20);
        this.primary = new HashMap<>();
        this.secondary = cache;
        CameraManagerWrapper manager = cameraManager instanceof CameraManagerWrapper
                ? (CameraManagerWrapper) cameraManager : CameraManagerWrapper.from(context, Logger.defaultHandler());
        for (String id : (LinkedHashSet<String>) cameraIds) {
            CameraDetails details = new CameraDetails(context, id, manager, cache);
            ((HashMap) this.primary).put(id, details);
        }
    }

    /**
     * The plain Object in secondary serves only as the lock the token methods synchronize on.
     */
    public PluginHandler(StateHolder holder)
    {
        this.kind = 14;
        this.primary = holder;
        this.secondary = new Object();
    }

    public PluginHandler(String[] tables, TableCallback callback)
    {
        this.kind = 4;
        this.secondary = callback;
        this.primary = tables;
    }

    /**
     * Kind 8 creates the flutter/textinput channel and any other kind creates the flutter/platform
     * channel. The channel is stored in primary before its handler is attached.
     */
    public PluginHandler(Messenger messenger, int kind)
    {
        this.kind = kind;
        switch (kind)
        {
            case 8:
                {
                    IndexedMethodHandler handler = new IndexedMethodHandler(this, 22);
                    CallChannel channel = new CallChannel(messenger, "flutter/textinput", DefaultMethodCodec.INSTANCE, null);
                    this.primary = channel;
                    channel.setHandler(handler);
                    return;
                }
            default:
                {
                    IndexedCallback callback = new IndexedCallback(this, 11);
                    CallChannel channel = new CallChannel(messenger, "flutter/platform", DefaultMethodCodec.INSTANCE, null);
                    this.primary = channel;
                    channel.setHandler(callback);
                    return;
                }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The unchecked cast to T lets the original exception, checked or not, propagate
        // unchanged. The declared return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
