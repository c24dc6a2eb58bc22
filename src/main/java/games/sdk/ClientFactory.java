/*
 * Client builder that casts the options to ClientOptions and creates a ServiceGmsClient from them,
 * the context, the looper, the settings and both callbacks.
 */
package games.sdk;

import android.content.Context;
import android.os.Looper;

import api.Api;
import apiinternal.ConnectionCallbacks;
import apiinternal.OnConnectionFailedListener;
import common.ClientSettings;

final class ClientFactory extends Api.ClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionListener) {
        // Options of any other type throw ClassCastException here.
        ClientOptions cfg = (ClientOptions)options;
        return new ServiceGmsClient(context, looper, settings, cfg, connectionCallbacks, connectionListener);
    }
}
