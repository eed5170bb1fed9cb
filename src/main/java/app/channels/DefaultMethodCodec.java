package app.channels;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Encodes messages as JSON text in UTF-8; lists and maps become JSON arrays and objects, and a
 * null message is sent as no bytes at all.
 */
public final class DefaultMethodCodec implements ChannelCodec {
    public static final DefaultMethodCodec INSTANCE = new DefaultMethodCodec();

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        Object value = JSONObject.wrap(message);
        // A bare string must be quoted to be valid JSON; other values print as JSON, e.g. 3
        // becomes "3".
        String text = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
        return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Reads from position to limit and advances position, so a buffer decodes only once.
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        try {
            // nextValue reads the first value only.
            return new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
        } catch (JSONException e) {
            // Unchecked because ChannelCodec's methods declare no exceptions.
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
