package app.channels;

/**
 * Handles one decoded method call and answers it through the result.
 */
public interface CallHandler {
    /**
     * result answers this one message; its method chooses the reply's shape.
     */
    void onMethodCall(ChannelCall call, CallResult result);
}
