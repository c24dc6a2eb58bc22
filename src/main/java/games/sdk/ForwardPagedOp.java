package games.sdk;

import api.ApiClient;
import tasks.Task;

/**
 * Read call that forwards an id, a page size and a result limit.
 */
public final class ForwardPagedOp implements GamesApiCall {
    public final String name;
    public final int count;
    public final int limit;

    public ForwardPagedOp(String id, int size, int maxResults) {
        this.name = id;
        this.count = size;
        this.limit = maxResults;
    }

    @Override
    public final Task execute(ApiClient instance) {
        String name = this.name;
        int count = this.count;
        int limit = this.limit;
        return instance
                .doRead(com.google.android.gms.common.api.internal.c_2.a()
                        .b(new ForwardLimitOp(name, count, limit))
                        .e(6701)
                        .a());
    }
}
