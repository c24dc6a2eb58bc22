package api;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.internal.c_2;

import java.util.function.IntConsumer;

import tasks.Task;
import tasks.TaskCompletionSource;

/**
 * Runs calls of one API on its client, building and connecting the client on first use (and again
 * after it lost its connection). Writes run one at a time; reads may overlap.
 */
public final class ApiClient {
    private static final String TAG = "ApiClient";

    private final Context context;
    private final Api api;
    private final Api.ApiOptions options;
    private final IntConsumer callLog;
    private final Object writeLock = new Object();
    private Api.Client client;

    /**
     * callLog, when given, hears the method key of every call.
     */
    public ApiClient(Context context, Api api, Api.ApiOptions options, IntConsumer callLog) {
        this.context = context;
        this.api = api;
        this.options = options;
        this.callLog = callLog;
    }

    public <T> Task<T> doRead(c_2 call) {
        return run(call);
    }

    public <T> Task<T> doWrite(c_2 call) {
        // Only writes take writeLock, so two writes never overlap while reads run beside them.
        // Building and connecting the client is still serialized on this object's monitor.
        synchronized (writeLock) {
            return run(call);
        }
    }

    private synchronized Api.Client connectedClient() {
        // A disconnected client is replaced by a newly built one, not reconnected. isConnected is
        // not checked again after connect(), so the call runs on the client as it is.
        if (client == null || !client.isConnected()) {
            client = api.getClientBuilder().buildClient(context, context.getMainLooper(),
                    new common.ClientSettings(context.getPackageName()), options,
                    () -> Log.d(TAG, api.getName() + " connected"),
                    status -> Log.d(TAG, api.getName() + " failed to connect: " + status));
            client.connect();
        }
        return client;
    }

    /**
     * A call that throws completes its task with the exception instead.
     */
    private <T> Task<T> run(c_2 call) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        // callLog is optional. The key is logged before the call runs, so failing calls are logged
        // too.
        if (callLog != null) {
            callLog.accept(call.getMethodKey());
        }
        // The try also covers building and connecting the client, so a failure there fails the
        // task instead of the caller.
        try {
            call.getRemoteCall().accept(connectedClient(), source);
        } catch (RuntimeException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }
}
