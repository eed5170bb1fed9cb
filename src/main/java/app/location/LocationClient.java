package app.location;

import app.gmscommon.ApiFeature;

import java.util.HashMap;
import java.util.Map;

/**
 * A connection to the location service: the features it offers and the listener transports
 * registered through it, by listener key.
 */
public final class LocationClient {
    /**
     * Keys compare with equals, so ListenerKey entries match only the identical key object.
     */
    public final Map<Object, ListenerTransport> listeners = new HashMap<>();
    private final ApiFeature[] features;
    private final LocationService service;

    public LocationClient(ApiFeature[] features, LocationService service) {
        this.features = features;
        this.service = service;
    }

    /**
     * Returns the stored array, not a copy.
     */
    public ApiFeature[] getAvailableFeatures() {
        return features;
    }

    public LocationService getService() {
        return service;
    }
}
