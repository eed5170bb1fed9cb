package app.channels;

import app.messaging.Reply;

import java.nio.ByteBuffer;

/**
 * Receives the raw messages of one channel; the reply goes back to the sender.
 */
public interface BinaryHandler {
    /**
     * message is null when the sender sent no bytes; a null reply answers with nothing.
     */
    void onMessage(ByteBuffer message, Reply reply);
}
