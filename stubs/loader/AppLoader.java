// Stand-in for the Flutter loader: its settings name the bundle path of the app's assets.
package loader;

import app.common.DefaultSettings;

public class AppLoader {
    public final DefaultSettings settings = new DefaultSettings();

    public AppLoader() {
        settings.bundlePath = "flutter_assets";
    }
}
