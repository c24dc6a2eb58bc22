package gamesclient;

import android.content.Context;
import android.os.Looper;

import api.Api;
import apiinternal.ConnectionCallbacks;
import apiinternal.OnConnectionFailedListener;
import gamesapi.SecurityErrors;
import tasks.TaskCompletionSource;

/**
 * Client of the games service for achievements and leaderboards. Each call completes its task
 * with the service's answer, or fails it when nobody is signed in.
 */
public class GamesClientImpl extends com.google.android.gms.common.internal.b_2 implements Api.Client {
    /**
     * Only the callbacks reach the base client.
     */
    public GamesClientImpl(Context context, Looper looper, ConnectionCallbacks callbacks,
                           OnConnectionFailedListener failedListener) {
        super(context, looper, callbacks, failedListener);
    }

    /**
     * Only SecurityException is caught in the calls below; any other failure from service() or the
     * call reaches the caller.
     */
    private GamesService service() {
        return (GamesService) D();
    }

    /** Unlocks an achievement. */
    public void unlock(TaskCompletionSource<Void> result, String id) {
        try {
            service().unlock(id);
            // A Void task, so null is its only result.
            result.setResult(null);
        } catch (SecurityException e) {
            SecurityErrors.report(result, e);
        }
    }

    /** Adds steps to an achievement; the result is the steps it now has. */
    public void increment(TaskCompletionSource<Integer> result, String id, int steps) {
        try {
            // The result is the step count the service returns after adding, not the steps passed
            // in.
            result.setResult(service().increment(id, steps));
        } catch (SecurityException e) {
            SecurityErrors.report(result, e);
        }
    }

    /** Submits a score; the result tells whether it is the player's new best. */
    public void submitScore(TaskCompletionSource<Boolean> result, String id, long score, String scoreTag) {
        try {
            // scoreTag may be null; the service takes it as optional.
            result.setResult(service().submitScore(id, score, scoreTag));
        } catch (SecurityException e) {
            SecurityErrors.report(result, e);
        }
    }
}
