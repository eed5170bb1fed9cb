// Stub of the downloader plugin's worker: j0 guards the shared engine l0; L is its context, S its background channel.
package vn.hunghd.flutterdownloader;

import android.content.Context;
import android.util.Log;

import app.channels.CallHandler;
import app.channels.CallResult;
import app.channels.ChannelCall;

import channel.BackgroundChannel;

import engine.BackgroundEngine;

public class DownloadWorker implements CallHandler {
    public static final Object j0 = new Object();
    public static BackgroundEngine l0;
    public final Context L;
    public BackgroundChannel S;

    public DownloadWorker(Context context) {
        this.L = context;
    }

    /** Logs the message under the worker's tag. */
    public void s(String message) {
        Log.d("DownloadWorker", message);
    }

    /** The worker takes no calls from the Dart side. */
    @Override
    public void onMethodCall(ChannelCall call, CallResult result) {
        // The plugin's worker answers didInitializeDispatcher; this stub refuses every call.
        result.notImplemented();
    }
}
