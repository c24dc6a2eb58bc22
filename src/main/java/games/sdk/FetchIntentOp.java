package games.sdk;

import api.ApiClient;
import tasks.Task;

/**
 * Stateless read call, shared as a single instance.
 */
public final class FetchIntentOp implements GamesApiCall {
    public static final FetchIntentOp instance = new FetchIntentOp();

    private FetchIntentOp() {
    }

    @Override
    public final Task execute(ApiClient client) {
        // Runs AchievementsIntentOp as a read; its result is the service's intent.
        return client.doRead(com.google.android.gms.common.api.internal.c_2.a().b(AchievementsIntentOp.instance).e(6692).a());
    }
}
