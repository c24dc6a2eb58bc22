package apiinternal;

import com.google.android.gms.common.api.Status;

/**
 * Hears that a client could not connect to its service.
 */
public interface OnConnectionFailedListener {
    /**
     * ApiClient only logs the status; no pending task is failed by it.
     */
    void onConnectionFailed(Status status);
}
