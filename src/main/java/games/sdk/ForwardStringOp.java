package games.sdk;

import apiinternal.RemoteCall;
import gamesclient.GamesClientImpl;
import tasks.TaskCompletionSource;

/**
 * Remote step that passes the stored id to the games client.
 */
public final class ForwardStringOp implements RemoteCall {
    public final String name;

    public ForwardStringOp(String id) {
        this.name = id;
    }

    /**
     * The first argument must be a GamesClientImpl and the second a TaskCompletionSource, or the
     * casts throw.
     */
    public final void accept(Object instance, Object result) {
        String name = this.name;
        GamesClientImpl client = (GamesClientImpl)instance;
        client.unlock((TaskCompletionSource)result, name);
    }
}
