package app.messaging;

import java.nio.ByteBuffer;

/**
 * Answers one received message; null means no answer.
 */
public interface Reply {
    /**
     * CallChannel reads a null answer as not implemented.
     */
    void reply(ByteBuffer reply);
}
