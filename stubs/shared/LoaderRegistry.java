// Stand-in for the Flutter injector: the one place the loader is found.
package shared;

import loader.AppLoader;

public final class LoaderRegistry {
    private static final LoaderRegistry INSTANCE = new LoaderRegistry();
    public final AppLoader loader = new AppLoader();

    public static LoaderRegistry instance() {
        return INSTANCE;
    }
}
