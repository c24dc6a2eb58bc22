package games.sdk;

import api.ApiClient;
import tasks.Task;

/**
 * Write call that forwards a leaderboard id with a score.
 */
public final class ForwardTimedOp implements GamesApiCall {
    public final String id;
    public final long score;

    public ForwardTimedOp(String id, long score) {
        this.id = id;
        this.score = score;
    }

    @Override
    public final Task execute(ApiClient client) {
        // The score is passed as a long with no range check.
        return client.doWrite(com.google.android.gms.common.api.internal.c_2.a().b(new ForwardTimestampOp(this.id, this.score)).e(6707).a());
    }
}
