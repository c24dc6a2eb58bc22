package games.sdk;

import api.ApiClient;
import tasks.Task;

/**
 * Write call that forwards an id with a long timestamp.
 */
public final class ForwardTimedOp implements GamesApiCall {
    public final String name;
    public final long timestamp;

    public ForwardTimedOp(String id, long timestamp) {
        this.name = id;
        this.timestamp = timestamp;
    }

    @Override
    public final Task execute(ApiClient instance) {
        String name = this.name;
        long timestamp = this.timestamp;
        // The timestamp is passed as a long with no range check.
        return instance.doWrite(com.google.android.gms.common.api.internal.c_2.a().b(new ForwardTimestampOp(name, timestamp)).e(6707).a());
    }
}
