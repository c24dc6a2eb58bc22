package games.sdk;

import api.ApiClient;
import tasks.Task;

/**
 * Write call that forwards a single id as a ForwardStringOp.
 */
public final class ForwardNameOp implements GamesApiCall {
    public final String name;

    public ForwardNameOp(String id) {
        this.name = id;
    }

    @Override
    public final Task execute(ApiClient instance) {
        String id = this.name;
        // The id is passed through as given, null included.
        return instance.doWrite(com.google.android.gms.common.api.internal.c_2.a().b(new ForwardStringOp(id)).e(6695).a());
    }
}
