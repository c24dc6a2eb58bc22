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

    public final void accept(Object client, Object result) {
        TaskCompletionSource res = (TaskCompletionSource)result;

        try {
            res.setResult(((GamesService)((GamesClientImpl)client).D()).getAchievementsIntent());
        } catch (SecurityException e) {
            SecurityErrors.report(res, e);
        }
    }
}
