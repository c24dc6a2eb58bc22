/*
 * Process-wide holder that ties an AuthWatcher to the shared GamesServiceApi. getInstance builds
 * it lazily, and startWatching hands the watcher to AuthWatcher.start. The watcher is given this
 * object, and getGameService is how it reaches the service.
 */
package games.sdk;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

import common.Preconditions;

public final class AutoAuthenticator {
    private static final AtomicReference instance = new AtomicReference();
    private final AuthWatcher watcher;
    private final GamesServiceApi gameService;

    AutoAuthenticator(Application application, GamesServiceApi gameService) {
        this.watcher = new AuthWatcher(this, application, null);
        this.gameService = gameService;
    }

    static AutoAuthenticator getInstance(Application app) {
        AtomicReference ref = instance;
        AutoAuthenticator cached = (AutoAuthenticator)ref.get();
        if (cached != null) {
            return cached;
        } else {
            GamesServiceApi service = ServiceProvider.getService(app);
            AutoAuthenticator created = new AutoAuthenticator(app, service);

            // Spins only while the swap fails and the slot is still empty. If another thread
            // stored its instance first, that one is returned and the one built here is dropped.
            while(!ref.compareAndSet(null, created) && ref.get() == null) {
            }

            return Preconditions.checkNotNull((AutoAuthenticator)ref.get());
        }
    }

    static GamesServiceApi getGameService(AutoAuthenticator authenticator) {
        return authenticator.gameService;
    }

    public final void startWatching() {
        GamesLog.log("AutomaticGamesAuthenticator", "startWatching()");
        AuthWatcher.start(this.watcher);
    }
}
