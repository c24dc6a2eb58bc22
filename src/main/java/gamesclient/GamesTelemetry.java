/*
 * One instance is shared by the whole process. Calls heard before start() are dropped; after it,
 * each is logged at debug level with its method key.
 */
package gamesclient;

import android.app.Application;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide log of the games API calls made, by method key, once started.
 */
public final class GamesTelemetry {
    private static final String TAG = "GamesTelemetry";
    private static final AtomicReference<GamesTelemetry> instance = new AtomicReference<>();
    /**
     * Volatile, so a start() on one thread is seen by calls reported on another.
     */
    private volatile boolean started;

    private GamesTelemetry() {
    }

    public static GamesTelemetry getInstance(Application application) {
        // compareAndSet keeps the first stored instance, so every caller gets that same one and
        // later new objects are discarded.
        instance.compareAndSet(null, new GamesTelemetry());
        return instance.get();
    }

    public void start() {
        started = true;
    }

    public void onApiCall(int methodKey) {
        if (started) {
            Log.d(TAG, "games api call " + methodKey);
        }
    }
}
