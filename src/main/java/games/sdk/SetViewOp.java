package games.sdk;

import api.ApiClient;
import tasks.Task;

/**
 * Write call that forwards an id and a view count as a ForwardIntOp.
 */
public final class SetViewOp implements GamesApiCall {
    public final String name;
    public final int count;

    public SetViewOp(String id, int views) {
        this.name = id;
        this.count = views;
    }

    @Override
    public final Task execute(ApiClient instance) {
        String name = this.name;
        int count = this.count;
        // The count is passed through unchanged, so negative or zero values reach the client as
        // given.
        return instance.doWrite(com.google.android.gms.common.api.internal.c_2.a().b(new ForwardIntOp(name, count)).e(6696).a());
    }
}
