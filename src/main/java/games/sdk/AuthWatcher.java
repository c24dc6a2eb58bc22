package games.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.Executor;

/**
 * Signs the player in silently each time an activity of the application starts, as far as the
 * games service allows without asking.
 */
final class AuthWatcher implements Application.ActivityLifecycleCallbacks {
    private final AutoAuthenticator authenticator;
    private final Application application;
    private final Executor executor;

    /**
     * A null executor runs the check on the thread that starts the activity.
     */
    AuthWatcher(AutoAuthenticator authenticator, Application application, Executor executor) {
        this.authenticator = authenticator;
        this.application = application;
        // Runnable::run calls each task at once, inside execute.
        this.executor = executor != null ? executor : Runnable::run;
    }

    /**
     * Until this runs, activity starts trigger no check.
     */
    static void start(AuthWatcher watcher) {
        watcher.application.registerActivityLifecycleCallbacks(watcher);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Every activity start runs a fresh silent check, including a return from the background.
        // The returned task is not kept.
        executor.execute(() -> AutoAuthenticator.getGameService(authenticator).signInSilently());
    }

    /**
     * The other lifecycle events need no sign-in work.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
