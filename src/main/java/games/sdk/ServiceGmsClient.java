package games.sdk;

import android.content.Context;
import android.os.Looper;

import api.Api;
import apiinternal.ConnectionCallbacks;
import apiinternal.OnConnectionFailedListener;
import common.ClientSettings;

/**
 * Client bound to the sign-in side of the games service (a RemoteService).
 */
final class ServiceGmsClient extends com.google.android.gms.common.internal.b_2 implements Api.Client {
    ServiceGmsClient(Context context, Looper looper, ClientSettings settings, ClientOptions options,
                     ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        // settings and options are not passed on; only the callbacks reach the base client.
        super(context, looper, callbacks, failedListener);
    }
}
