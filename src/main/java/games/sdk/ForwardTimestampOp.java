package games.sdk;

import apiinternal.RemoteCall;
import gamesclient.GamesClientImpl;
import tasks.TaskCompletionSource;

/**
 * Remote step that passes a leaderboard id and a score to the games client.
 */
public final class ForwardTimestampOp implements RemoteCall {
    public final String id;
    public final long score;

    public ForwardTimestampOp(String id, long score) {
        this.id = id;
        this.score = score;
    }

    public final void accept(Object client, Object result) {
        // The final argument is always null in this step.
        ((GamesClientImpl)client).submitScore((TaskCompletionSource)result, this.id, this.score, null);
    }
}
