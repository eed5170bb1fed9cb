package app.messaging;

import app.channels.BinaryHandler;

import java.nio.ByteBuffer;

/**
 * Carries binary messages between this side and the Dart side, by channel name.
 */
public interface Messenger {
    void setMessageHandler(String channel, BinaryHandler handler);

    /**
     * CallChannel passes a null reply when no answer is wanted.
     */
    void send(String channel, ByteBuffer message, Reply reply);
}
