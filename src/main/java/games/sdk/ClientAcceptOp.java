package games.sdk;

import com.google.android.gms.internal.games_v2.zzy;

import apiinternal.RemoteCall;
import tasks.TaskCompletionSource;

/**
 * Remote step that submits a request to the bound service.
 */
public final class ClientAcceptOp implements RemoteCall {
    public final ServiceClientImpl client;
    public final zzy request;

    public ClientAcceptOp(ServiceClientImpl client, zzy config) {
        this.client = client;
        this.request = config;
    }

    /**
     * The instance must be a ServiceGmsClient; the ClientCallback completes the task when the
     * result arrives.
     */
    public final void accept(Object instance, Object result) {
        ServiceClientImpl client = this.client;
        zzy request = this.request;
        com.google.android.gms.common.internal.b_2 gmsClient = (ServiceGmsClient)instance;
        TaskCompletionSource res = (TaskCompletionSource)result;
        ((RemoteService)gmsClient.D()).submit(new ClientCallback(client, res), request);
    }
}
