package app.plugin.bridge;

import app.channels.ChannelCodec;

/**
 * A named message channel and the codec of its messages.
 */
public final class MessageChannel {
    public final String name;
    /**
     * ReplyBridge encodes answers with this codec before replying.
     */
    public final ChannelCodec codec;

    public MessageChannel(String name, ChannelCodec codec) {
        this.name = name;
        this.codec = codec;
    }
}
