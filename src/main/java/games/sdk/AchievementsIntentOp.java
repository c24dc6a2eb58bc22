/*
 * Remote step that asks the connected games service for its achievements intent and sets it as the
 * task's result. SecurityErrors.report receives a SecurityException and the task it should affect.
 */
package games.sdk;

import apiinternal.RemoteCall;
import gamesapi.SecurityErrors;
import gamesclient.GamesClientImpl;
import gamesclient.GamesService;
import tasks.TaskCompletionSource;

public final class AchievementsIntentOp implements RemoteCall {
    /**
     * The step holds no state, so one shared instance serves every call.
     */
    public static final AchievementsIntentOp instance = new AchievementsIntentOp();

    private AchievementsIntentOp() {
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
