package example;

import app.channels.DefaultMethodCodec;
import app.plugin.bridge.PluginHandler;

import dart.DartRunner;

import org.json.JSONObject;

/**
 * Plays the host's part for the text input channel: binds a PluginHandler to "flutter/textinput"
 * on the engine stand-in, sends one "TextInput.setEditingState" call as the Dart side would, and
 * prints the decoded reply.
 */
public final class TextInputExample {
    public static void main(String[] args) throws Exception {
        DartRunner runner = new DartRunner();
        // Built only for the side effect of binding its handler on runner; the object is not used
        // again.
        new PluginHandler(runner, 8);

        JSONObject state = new JSONObject().put("text", "hello").put("selectionBase", 5)
                .put("selectionExtent", 5).put("composingBase", -1).put("composingExtent", -1);
        JSONObject call = new JSONObject().put("method", "TextInput.setEditingState").put("args", state);

        DefaultMethodCodec codec = DefaultMethodCodec.INSTANCE;
        // No Dart runs here: the runner passes the bytes straight to the bound handler, or replies
        // null when none is bound.
        runner.sendFromDart("flutter/textinput", codec.encodeMessage(call),
                reply -> System.out.println("reply: " + codec.decodeMessage(reply)));
    }
}
