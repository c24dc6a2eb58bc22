package games.sdk;

import api.ApiClient;
import tasks.Task;

/**
 * Write call that forwards an achievement id and the steps to add as a ForwardIntOp.
 */
public final class SetViewOp implements GamesApiCall {
    public final String id;
    public final int steps;

    public SetViewOp(String id, int steps) {
        this.id = id;
        this.steps = steps;
    }

    @Override
    public final Task execute(ApiClient client) {
        // The count is passed through unchanged, so negative or zero values reach the client as
        // given.
        return client.doWrite(com.google.android.gms.common.api.internal.c_2.a().b(new ForwardIntOp(this.id, this.steps)).e(6696).a());
    }
}
