// Stand-in for the AppMetrica SDK's YandexMetrica: no analytics server is reached here. It keeps
// the configuration it was activated with and counts the activity starts that auto-tracking sees.
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class YandexMetrica {
    private static volatile YandexMetricaConfig activeConfig;
    private static volatile int trackedActivityStarts;

    private YandexMetrica() {
    }

    /**
     * Only stores the config, unlike AppMetrica's activate, which starts the library sending data
     * to its server.
     */
    public static void activate(Context context, YandexMetricaConfig config) {
        activeConfig = config;
    }

    /**
     * Counts only starts, unlike AppMetrica's auto-tracking, which reports sessions.
     */
    public static void enableActivityAutoTracking(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityStarted(Activity activity) { trackedActivityStarts++; }
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static YandexMetricaConfig getActiveConfig() {
        return activeConfig;
    }

    public static int getTrackedActivityStarts() {
        return trackedActivityStarts;
    }
}
