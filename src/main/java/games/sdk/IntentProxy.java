package games.sdk;

import android.content.Intent;

import gamesapi.IntentClient;
import tasks.Task;

/**
 * IntentClient that routes each call through the TaskRunner.
 */
public final class IntentProxy implements IntentClient {
    private final TaskRunner service;

    public IntentProxy(TaskRunner svc) {
        this.service = svc;
    }

    @Override
    public final Task<Intent> fetchIntent() {
        return service.execute(FetchIntentOp.instance);
    }

    /**
     * The task result is dropped, so failures are not reported back to the caller.
     */
    @Override
    public final void setView(String id, int views) {
        service.execute(new SetViewOp(id, views));

    }

    /**
     * The task is fire-and-forget, as in setView.
     */
    @Override
    public final void forwardName(String id) {
        service.execute(new ForwardNameOp(id));
    }
}
