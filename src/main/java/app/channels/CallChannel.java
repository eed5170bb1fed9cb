package app.channels;

import app.messaging.Messenger;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named method channel over a messenger. A call travels as {"method", "args"}; a success is
 * answered with [result], an error with [code, message, details], and a call that is not
 * implemented with no reply bytes.
 */
public class CallChannel {
    public final Messenger messenger;
    public final String name;
    public final ChannelCodec codec;

    public CallChannel(Messenger messenger, String name, ChannelCodec codec, Object unused) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /**
     * Registers the handler on the messenger under this channel's name.
     */
    public void setHandler(CallHandler handler) {
        messenger.setMessageHandler(name, (message, reply) -> {
            // A message that decodes to anything but a JSON object throws here; an empty message
            // throws on the next line.
            JSONObject call = (JSONObject) codec.decodeMessage(message);
            // A missing "method" gives "", and missing "args" gives null.
            handler.onMethodCall(new ChannelCall(call.optString("method"), call.opt("args")), new CallResult() {
                @Override
                public void success(Object result) {
                    // A one-element list, so invoke can tell a success from a three-element error
                    // by length alone.
                    reply.reply(codec.encodeMessage(Collections.singletonList(result)));
                }

                @Override
                public void error(String code, String errorMessage, Object details) {
                    reply.reply(codec.encodeMessage(Arrays.asList(code, errorMessage, details)));
                }

                @Override
                public void notImplemented() {
                    // No bytes at all; invoke reads the null decode as not implemented.
                    reply.reply(null);
                }
            });
        });
    }

    /**
     * Sends a call to the other side; the decoded answer goes to the callback when one is given.
     */
    public void invoke(String method, Object arguments, CallResult callback) {
        JSONObject call = new JSONObject();
        try {
            // A value that wrap cannot convert becomes null, and put then leaves "args" out.
            call.put("method", method).put("args", JSONObject.wrap(arguments));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Without a callback, no reply handler is passed and the answer is dropped.
        messenger.send(name, codec.encodeMessage(call), callback == null ? null : reply -> {
            JSONArray envelope = (JSONArray) codec.decodeMessage(reply);
            if (envelope == null) {
                callback.notImplemented();
            } else if (envelope.length() == 1) {
                callback.success(envelope.opt(0));
            } else {
                // Any other length, including an empty array, is read as an error; a missing
                // message becomes null.
                callback.error(envelope.optString(0), envelope.optString(1, null), envelope.opt(2));
            }
        });
    }
}
