package app.platformchannel;

/**
 * The outcome of a call still to be answered: a success, an error or not implemented.
 */
public interface PendingResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
