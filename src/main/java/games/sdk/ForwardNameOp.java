/*
 * Write call that wraps the id in a ForwardStringOp, so running it calls the games client's unlock
 * with that id.
 */
package games.sdk;

import api.ApiClient;
import tasks.Task;

public final class ForwardNameOp implements GamesApiCall {
    public final String id;

    public ForwardNameOp(String id) {
        this.id = id;
    }

    @Override
    public final Task execute(ApiClient client) {
        return client.doWrite(com.google.android.gms.common.api.internal.c_2.a().b(new ForwardStringOp(this.id)).e(6695).a());
    }
}
