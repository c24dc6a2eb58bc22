/*
 * One-time process setup. initialize builds the auto authenticator and the telemetry for the
 * application, publishes them in a static slot and then starts both. checkInitialized and
 * getApplication read that slot and fail with a state error until initialize has run, so they must
 * be called after it.
 */
package games.sdk;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

import common.Preconditions;
import gamesclient.GamesTelemetry;

public final class PlayGamesSdkInit {
    private static final AtomicReference instance = new AtomicReference();
    private final Application application;
    private final AutoAuthenticator authenticator;
    private final GamesTelemetry telemetry;

    private PlayGamesSdkInit(Application app, AutoAuthenticator authenticator, GamesTelemetry telemetry) {
        this.application = app;
        this.authenticator = authenticator;
        this.telemetry = telemetry;
    }

    public static Application getApplication() {
        checkInitialized();
        return ((PlayGamesSdkInit)instance.get()).application;
    }

    public static void checkInitialized() {
        Preconditions.checkState(instance.get() != null, "PlayGamesSdk has not been initialized."
                + " Ensure that PlayGamesSdk.initialize() has been called.");
    }

    public static void initialize(Context context) {
        Preconditions.checkArgument(context != null);
        // Any later call returns at once, so the context given in the first call decides the
        // application.
        if (instance.get() == null) {
            Context ctx = context.getApplicationContext();
            Application app;
            if (ctx != null) {
                app = (Application)ctx;
            } else {
                // With no application context, the context itself is cast; this throws
                // ClassCastException unless it is an Application.
                app = (Application)context;
            }

            AutoAuthenticator authenticator = AutoAuthenticator.getInstance(app);
            GamesTelemetry telemetry = GamesTelemetry.getInstance(app);
            PlayGamesSdkInit initialized = new PlayGamesSdkInit(app, authenticator, telemetry);

            do {
                if (instance.compareAndSet(null, initialized)) {
                    // Only the thread whose swap succeeds starts watching and telemetry, so a
                    // thread that loses the race starts nothing.
                    initialized.authenticator.startWatching();
                    initialized.telemetry.start();
                    break;
                }
            } while (instance.get() == null);

        }
    }
}
