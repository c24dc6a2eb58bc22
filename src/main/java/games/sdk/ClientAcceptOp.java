/*
 * Remote step that submits the stored request to the connected service. It passes a ClientCallback
 * along with the request, and that callback completes the caller's task from the reply.
 */
package games.sdk;

import com.google.android.gms.internal.games_v2.zzy;

import apiinternal.RemoteCall;
import tasks.TaskCompletionSource;

public final class ClientAcceptOp implements RemoteCall {
    public final ServiceClientImpl client;
    /**
     * The request is forwarded unchanged on each accept.
     */
    public final zzy request;

    public ClientAcceptOp(ServiceClientImpl client, zzy request) {
        this.client = client;
        this.request = request;
    }

    public final void accept(Object gmsClient, Object result) {
        ((RemoteService)((ServiceGmsClient)gmsClient).D()).submit(new ClientCallback(this.client, (TaskCompletionSource)result), this.request);
    }
}
