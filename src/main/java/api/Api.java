package api;

import android.content.Context;
import android.os.Looper;

import apiinternal.ConnectionCallbacks;
import apiinternal.OnConnectionFailedListener;
import common.ClientSettings;

/**
 * A service API: its name and how to build the client that talks to it.
 */
public final class Api {
    /** Options a client is built with. */
    public interface ApiOptions {
    }

    /** A client of a service; calls run on it once it is connected. */
    public interface Client {
        void connect();

        boolean isConnected();
    }

    /**
     * Builds a client for one API. ApiClient calls it again whenever its client is missing or
     * disconnected, so one ApiClient may build many clients.
     */
    public abstract static class ClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                                           ConnectionCallbacks connectionCallbacks,
                                           OnConnectionFailedListener connectionListener);
    }

    private final String name;
    private final ClientBuilder clientBuilder;

    public Api(String name, ClientBuilder clientBuilder) {
        this.name = name;
        this.clientBuilder = clientBuilder;
    }

    public String getName() {
        return name;
    }

    /**
     * Package-private, so only classes in this package, such as ApiClient, build clients.
     */
    ClientBuilder getClientBuilder() {
        return clientBuilder;
    }
}
