/*
 * Holds the ApiClient that achievement and leaderboard calls run on, either the one the caller
 * supplies or one it builds around a games API whose builder makes a GamesClientImpl. A built
 * client hands each call's method key to telemetry. GamesServiceImpl reads the options from here
 * to make its sign-in client.
 */
package games.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiClient;
import apiinternal.ConnectionCallbacks;
import apiinternal.OnConnectionFailedListener;
import common.ClientSettings;
import gamesclient.GamesClientImpl;
import gamesclient.GamesTelemetry;

/**
 * Owns the ApiClient for achievement and leaderboard calls; telemetry hears each call.
 */
final class GamesApiConnector {
    /**
     * The builder passes on only the context, the looper and the two connection listeners; it
     * ignores the settings and options it is given.
     */
    private static final Api GAMES_API = new Api("Games.API", new Api.ClientBuilder() {
        @Override
        public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                                      ConnectionCallbacks connectionCallbacks,
                                      OnConnectionFailedListener connectionListener) {
            return new GamesClientImpl(context, looper, connectionCallbacks, connectionListener);
        }
    });

    private final ServiceArgs args;
    private final ApiClient client;

    /**
     * A null client means the connector builds its own.
     */
    GamesApiConnector(Application application, GamesTelemetry telemetry, ServiceArgs args, ApiClient client) {
        this.args = args;
        // A supplied client is kept as is; only a built client is given telemetry's onApiCall.
        this.client = client != null ? client
                : new ApiClient(application, GAMES_API, args.clientOptions, telemetry::onApiCall);
    }

    ApiClient getClient() {
        return client;
    }

    ClientOptions getOptions() {
        return args.clientOptions;
    }
}
