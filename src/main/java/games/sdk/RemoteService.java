package games.sdk;

import com.google.android.gms.internal.games_v2.zzy;

/**
 * The sign-in side of the games service: answers a sign-in request through the callback.
 */
public interface RemoteService {
    /**
     * Returns nothing; the answer comes on the callback.
     */
    void submit(ResultCallbackStub callback, zzy request);
}
