// Stand-in for a Flutter engine run in the background: it holds the Dart runner and runs no Dart code.
package engine;

import android.content.Context;

import dart.DartRunner;

public class BackgroundEngine {
    public final Context context;
    public final DartRunner dartRunner = new DartRunner();

    public BackgroundEngine(Context context, boolean automaticallyRegisterPlugins) {
        this.context = context;
    }
}
