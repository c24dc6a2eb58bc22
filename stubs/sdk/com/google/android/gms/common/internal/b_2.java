// Stand-in for Play services' base client (named as its callers name it): a client bound to a
// service of the Play services app. Here the only such service is the in-process games service
// stand-in, PlayGamesService; D() returns it once connected.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.internal.PlayGamesService;

import apiinternal.ConnectionCallbacks;
import apiinternal.OnConnectionFailedListener;

public abstract class b_2 {
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private volatile Object service;

    protected b_2(Context context, Looper looper, ConnectionCallbacks callbacks,
                  OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    public void connect() {
        // Binds at once and reports before connect returns; the library binds and reports
        // asynchronously.
        service = PlayGamesService.get();
        if (service != null) {
            callbacks.onConnected();
        } else {
            failedListener.onConnectionFailed(new Status(Status.INTERNAL_ERROR, "service missing", null));
        }
    }

    public boolean isConnected() {
        return service != null;
    }

    /** The bound service; throws while not connected. */
    public Object D() {
        Object bound = service;
        if (bound == null) {
            throw new IllegalStateException("Not connected. Call connect() first.");
        }
        return bound;
    }
}
