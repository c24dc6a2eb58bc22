/*
 * Remote step that passes the achievement id and step count, together with the caller's task, to
 * the games client's increment.
 */
package games.sdk;

import apiinternal.RemoteCall;
import gamesclient.GamesClientImpl;
import tasks.TaskCompletionSource;

public final class ForwardIntOp implements RemoteCall {
    public final String id;
    /**
     * The step count is passed through as is, with no range check here.
     */
    public final int steps;
    public ForwardIntOp(String id, int steps) {
        this.id = id;
        this.steps = steps;
    }

    public final void accept(Object client, Object result) {
        ((GamesClientImpl)client).increment((TaskCompletionSource)result, this.id, this.steps);
    }
}
