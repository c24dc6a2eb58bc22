package games.sdk;

import apiinternal.RemoteCall;
import gamesclient.GamesClientImpl;
import gamesclient.GamesService;
import tasks.TaskCompletionSource;

/**
 * Remote step that reads the intent of a leaderboard, for a time span and a player collection.
 */
public final class ForwardLimitOp implements RemoteCall {
    public final String id;
    public final int timeSpan;
    public final int collection;

    public ForwardLimitOp(String id, int timeSpan, int collection) {
        this.id = id;
        this.timeSpan = timeSpan;
        this.collection = collection;
    }

    public final void accept(Object client, Object result) {
        TaskCompletionSource res = (TaskCompletionSource)result;
        // setResult throws if the source is already complete; the fetch result is passed through
        // unchecked.
        res.setResult(((GamesService) ((GamesClientImpl)client).D()).getLeaderboardIntent(this.id, this.timeSpan, this.collection));
    }
}
