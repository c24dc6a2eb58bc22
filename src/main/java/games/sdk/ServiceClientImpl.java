package games.sdk;

import android.content.Context;

import com.google.android.gms.internal.games_v2.zzy;

import api.Api;
import api.ApiClient;
import tasks.Task;

/**
 * Sends sign-in requests to the games service. The connection is kept between requests; forceNew
 * opens a fresh one first.
 */
final class ServiceClientImpl implements ServiceClient {
    private static final Api SIGN_IN_API = new Api("Games.SIGN_IN_API", new ClientFactory());

    private final Context context;
    private final ClientOptions options;
    private ApiClient apiClient;

    ServiceClientImpl(Context context, ClientOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * The task's result is the service's answer (a zzaa), or it fails with an ApiException.
     */
    @Override
    public Task connect(zzy request, boolean forceNew) {
        ApiClient client;
        // The check and the replacement happen under the lock, so concurrent callers agree on one
        // client. The read itself runs outside the lock.
        synchronized (this) {
            if (apiClient == null || forceNew) {
                // A null listener: calls on this client are not reported to telemetry.
                apiClient = new ApiClient(context, SIGN_IN_API, options, null);
            }
            client = apiClient;
        }
        return client.doRead(com.google.android.gms.common.api.internal.c_2.a().b(new ClientAcceptOp(this, request)).a());
    }
}
