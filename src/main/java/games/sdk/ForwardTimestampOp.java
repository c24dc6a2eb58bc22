package games.sdk;

import apiinternal.RemoteCall;
import gamesclient.GamesClientImpl;
import tasks.TaskCompletionSource;

/**
 * Remote step that passes an id and a timestamp to the games client.
 */
public final class ForwardTimestampOp implements RemoteCall {
    public final String name;
    public final long timestamp;

    public ForwardTimestampOp(String id, long timestamp) {
        this.name = id;
        this.timestamp = timestamp;
    }

    public final void accept(Object instance, Object result) {
        String id = this.name;
        long timestamp = this.timestamp;
        GamesClientImpl client = (GamesClientImpl)instance;
        TaskCompletionSource res = (TaskCompletionSource)result;
        // The final argument is always null in this step.
        client.submitScore(res, id, timestamp, (String)null);
    }
}
