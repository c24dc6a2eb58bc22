/*
 * Remote step that hands the stored id, together with the caller's task, to the games client's
 * unlock.
 */
package games.sdk;

import apiinternal.RemoteCall;
import gamesclient.GamesClientImpl;
import tasks.TaskCompletionSource;

public final class ForwardStringOp implements RemoteCall {
    public final String id;

    public ForwardStringOp(String id) {
        this.id = id;
    }

    public final void accept(Object client, Object result) {
        ((GamesClientImpl)client).unlock((TaskCompletionSource)result, this.id);
    }
}
