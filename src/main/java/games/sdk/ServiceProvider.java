/*
 * Lazily builds the process-wide GamesServiceApi from three parts: options with protocol version 9
 * and the app's package name, the shared telemetry, and a GamesApiConnector that receives those
 * options through ServiceArgs. Threads making the first call at the same time may each build one,
 * but all of them return the instance stored first.
 */
package games.sdk;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

import common.Preconditions;
import gamesclient.GamesTelemetry;

public final class ServiceProvider {
    private static final AtomicReference instance = new AtomicReference();

    public static GamesServiceApi getService(Application app) {
        AtomicReference ref = instance;
        GamesServiceApi cached = (GamesServiceApi)ref.get();
        if (cached != null) {
            return cached;
        } else {
            ClientConfigBuilder builder = ClientOptions.builder();
            builder.setProtocolVersion(9);
            builder.setPackageName(app.getPackageName());
            ClientOptions options = builder.build();
            GamesTelemetry telemetry = GamesTelemetry.getInstance(app);
            GamesServiceApi created = new GamesServiceImpl(app, telemetry,
                    com.google.android.gms.games.internal.v2.resolution.a_2.a(),
                    new GamesApiConnector(app, telemetry, new ServiceArgs(app, options), null), null);

            // Loops only while the swap fails and the slot is still empty, then returns whichever
            // instance was stored.
            while(!ref.compareAndSet(null, created) && ref.get() == null) {
            }

            return Preconditions.checkNotNull((GamesServiceApi)ref.get());
        }
    }
}
