/*
 * Implements IntentClient by wrapping each request in a GamesApiCall and running it through the
 * TaskRunner. Only the achievements intent request returns its task; increment and unlock drop the
 * task they get back.
 */
package games.sdk;

import android.content.Intent;

import gamesapi.IntentClient;
import tasks.Task;

public final class IntentProxy implements IntentClient {
    private final TaskRunner runner;

    public IntentProxy(TaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public final Task<Intent> getAchievementsIntent() {
        return runner.execute(FetchIntentOp.instance);
    }

    @Override
    public final void increment(String id, int steps) {
        runner.execute(new SetViewOp(id, steps));

    }

    /**
     * The task is fire-and-forget, as in increment.
     */
    @Override
    public final void unlock(String id) {
        runner.execute(new ForwardNameOp(id));
    }
}
