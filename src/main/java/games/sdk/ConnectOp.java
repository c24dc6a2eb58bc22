package games.sdk;

import apiinternal.RemoteCall;
import gamesapi.SecurityErrors;
import gamesclient.GamesClientImpl;
import gamesclient.GamesService;
import tasks.TaskCompletionSource;

/**
 * Remote step that reads an intent from the bound games service.
 */
public final class ConnectOp implements RemoteCall {
    public static final ConnectOp instance = new ConnectOp();

    private ConnectOp() {
    }

    public final void accept(Object instance, Object result) {
        com.google.android.gms.common.internal.b_2 client = (GamesClientImpl)instance;
        TaskCompletionSource res = (TaskCompletionSource)result;

        try {
            res.setResult(((GamesService)client.D()).getAchievementsIntent());
        } catch (SecurityException e) {
            SecurityErrors.report(res, e);
        }
    }
}
