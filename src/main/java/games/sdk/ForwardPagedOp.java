/*
 * Builds the read whose remote step is ForwardLimitOp. That step asks the games service for the
 * leaderboard intent and sets it as the task's result. Each execute call builds a new call object.
 */
package games.sdk;

import api.ApiClient;
import tasks.Task;

/**
 * Read call that forwards a leaderboard id, a time span and a player collection.
 */
public final class ForwardPagedOp implements GamesApiCall {
    public final String id;
    public final int timeSpan;
    public final int collection;

    public ForwardPagedOp(String id, int timeSpan, int collection) {
        this.id = id;
        this.timeSpan = timeSpan;
        this.collection = collection;
    }

    @Override
    public final Task execute(ApiClient client) {
        // doRead marks this as a read, unlike the write used to submit scores.
        return client
                .doRead(com.google.android.gms.common.api.internal.c_2.a()
                        .b(new ForwardLimitOp(this.id, this.timeSpan, this.collection))
                        .e(6701)
                        .a());
    }
}
