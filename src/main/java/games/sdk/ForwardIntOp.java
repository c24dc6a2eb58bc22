package games.sdk;

import apiinternal.RemoteCall;
import gamesclient.GamesClientImpl;
import tasks.TaskCompletionSource;

/**
 * Remote step that passes an id and a count to the games client.
 */
public final class ForwardIntOp implements RemoteCall {
    public final String name;
    public final int count;
    public ForwardIntOp(String id, int limit) {
        this.name = id;
        this.count = limit;
    }

    /**
     * The arguments must be a GamesClientImpl and a TaskCompletionSource; the client completes the
     * task through the source.
     */
    public final void accept(Object instance, Object result) {
        String name = this.name;
        int limit = this.count;
        TaskCompletionSource res = (TaskCompletionSource)result;
        ((GamesClientImpl)instance).increment(res, name, limit);
    }
}
