// Stand-in for the Flutter engine's Dart executor: it runs no Dart code; the Dart side's handlers are set on it instead.
package dart;

import app.channels.BinaryHandler;
import app.messaging.Messenger;
import app.messaging.Reply;

import app.plugin.bridge.CallbackBundle;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries messages between this side's handlers and the Dart side's, by channel name, and keeps
 * the Dart callback it was asked to run.
 */
public class DartRunner implements Messenger {
    private final Map<String, BinaryHandler> platformHandlers = new HashMap<>();
    private final Map<String, BinaryHandler> dartHandlers = new HashMap<>();
    public CallbackBundle running;

    /** Runs the Dart callback (kind 5: assets, bundle path, callback information). */
    public void execute(CallbackBundle callback) {
        // Only stores the callback; the engine's Dart executor would start running it.
        running = callback;
    }

    @Override
    public void setMessageHandler(String channel, BinaryHandler handler) {
        platformHandlers.put(channel, handler);
    }

    /** Sends to the Dart side. */
    @Override
    public void send(String channel, ByteBuffer message, Reply reply) {
        deliver(dartHandlers, channel, message, reply);
    }

    /** The Dart side's handler of the channel. */
    public void setDartHandler(String channel, BinaryHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** Sends from the Dart side to this side's handler of the channel. */
    public void sendFromDart(String channel, ByteBuffer message, Reply reply) {
        deliver(platformHandlers, channel, message, reply);
    }

    /** A message with no handler gets a null reply, as the engine gives it. */
    private static void deliver(Map<String, BinaryHandler> handlers, String channel, ByteBuffer message, Reply reply) {
        BinaryHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, reply == null ? ignored -> {} : reply);
        } else if (reply != null) {
            reply.reply(null);
        }
    }
}
