package games.sdk;

import apiinternal.RemoteCall;
import gamesclient.GamesClientImpl;
import gamesclient.GamesService;
import tasks.TaskCompletionSource;

/**
 * Remote step that fetches results for an id, a size and a limit.
 */
public final class ForwardLimitOp implements RemoteCall {
    public final String name;
    public final int count;
    public final int limit;

    public ForwardLimitOp(String id, int size, int maxResults) {
        this.name = id;
        this.count = size;
        this.limit = maxResults;
    }

    public final void accept(Object instance, Object result) {
        String name = this.name;
        int count = this.count;
        int limit = this.limit;
        com.google.android.gms.common.internal.b_2 client = (GamesClientImpl)instance;
        TaskCompletionSource res = (TaskCompletionSource)result;
        // setResult throws if the source is already complete; the fetch result is passed through
        // unchecked.
        res.setResult(((GamesService) client.D()).getLeaderboardIntent(name, count, limit));
    }
}
