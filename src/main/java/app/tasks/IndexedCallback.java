package app.tasks;

import app.channels.CallHandler;
import app.channels.CallResult;
import app.channels.ChannelCall;
import app.plugin.bridge.PluginHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A method call handler whose kind picks the channel it serves; kind 11 is "flutter/platform".
 */
public final class IndexedCallback implements CallHandler {
    public final int kind;
    public final Object owner;

    public IndexedCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Decodes the arguments of the three "SystemChrome." calls with the owner's decoders and
     * answers with success; arguments that do not decode are answered with an error, and other
     * methods are not implemented.
     */
    @Override
    public void onMethodCall(ChannelCall call, CallResult result) {
        // The owner must be the PluginHandler whose decoders apply the calls.
        PluginHandler handler = (PluginHandler) owner;
        try {
            switch (call.method) {
                case "SystemChrome.setEnabledSystemUIOverlays":
                    // Each case casts its arguments. A wrong type throws ClassCastException and is
                    // answered as an error below.
                    PluginHandler.decodeOverlays(handler, (JSONArray) call.arguments);
                    break;
                case "SystemChrome.setEnabledSystemUIMode":
                    PluginHandler.decodeUiMode(handler, (String) call.arguments);
                    break;
                case "SystemChrome.setSystemUIOverlayStyle":
                    PluginHandler.decodeSystemChromeStyle(handler, (JSONObject) call.arguments);
                    break;
                default:
                    // Returns at once so an unknown method gets no second answer from success.
                    result.notImplemented();
                    return;
            }
        } catch (Exception e) {
            // Any exception, including failed casts and unknown encoded names, becomes one error
            // carrying its message.
            result.error("error", e.getMessage(), null);
            return;
        }
        // Reached only after a decode that did not throw.
        result.success(null);
    }
}
