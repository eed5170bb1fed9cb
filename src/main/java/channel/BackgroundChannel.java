package channel;

import app.channels.CallChannel;
import app.channels.DefaultMethodCodec;

import dart.DartRunner;

/**
 * A method channel to the Dart code that a background engine runs.
 */
public final class BackgroundChannel extends CallChannel {
    public BackgroundChannel(DartRunner runner, String name) {
        super(runner, name, DefaultMethodCodec.INSTANCE, null);
    }
}
