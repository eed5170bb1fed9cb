package app.channels;

import app.plugin.bridge.ReplyBridge;

/**
 * The caller's handler of decoded messages on a message channel.
 */
public interface ChannelMessageHandler {
    /**
     * message is already decoded by the channel's codec.
     */
    void onMessage(Object message, ReplyBridge reply);
}
