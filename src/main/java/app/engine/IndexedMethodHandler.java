package app.engine;

import app.channels.CallHandler;
import app.channels.CallResult;
import app.channels.ChannelCall;
import app.plugin.bridge.PluginHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A method call handler whose kind picks the channel it serves; kind 22 is "flutter/textinput".
 */
public final class IndexedMethodHandler implements CallHandler {
    public final int kind;
    public final Object owner;

    public IndexedMethodHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * "TextInput.setEditingState" is answered with the editing state it was sent; a state that
     * does not decode is answered with an error, and other methods are not implemented.
     */
    @Override
    public void onMethodCall(ChannelCall call, CallResult result) {
        // Checked before arguments are read, so other methods never fail on their payload.
        if (!"TextInput.setEditingState".equals(call.method)) {
            result.notImplemented();
            return;
        }
        try {
            // A map decodes to a JSONObject; any other arguments throw ClassCastException, which
            // is answered below as an error.
            JSONObject state = (JSONObject) call.arguments;
            // getString and getInt throw JSONException for a missing key or a non-number, e.g. a
            // missing composingBase.
            result.success(PluginHandler.buildTextEditingState(state.getString("text"),
                    state.getInt("selectionBase"), state.getInt("selectionExtent"),
                    state.getInt("composingBase"), state.getInt("composingExtent")));
        } catch (JSONException | ClassCastException e) {
            // The reply carries only the exception's text; details stay null.
            result.error("error", e.getMessage(), null);
        }
    }
}
