package app.channels;

import app.platformchannel.PendingResult;

/**
 * The answer to one method call received on a channel.
 */
public interface CallResult extends PendingResult {
}
