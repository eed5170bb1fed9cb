package app.plugin.bridge;

import app.messaging.Reply;

/**
 * Hands a handler's answer back to the sender. Like PluginHandler's swapped form, the first
 * argument is kept in secondary and the second in primary.
 */
public final class ReplyBridge {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public ReplyBridge(Object first, Object second, int kind, boolean swapped) {
        this.kind = kind;
        // The fields are stored swapped: secondary holds the PluginHandler and primary the Reply,
        // as deliver reads them.
        this.secondary = first;
        this.primary = second;
    }

    /**
     * Kind 8 encodes the answer with the codec of the owning PluginHandler's message channel and
     * replies through the Reply.
     */
    public void deliver(Object answer) {
        // The handler's secondary must hold its MessageChannel, or the answer cannot be encoded.
        MessageChannel channel = (MessageChannel) ((PluginHandler) secondary).secondary;
        ((Reply) primary).reply(channel.codec.encodeMessage(answer));
    }
}
