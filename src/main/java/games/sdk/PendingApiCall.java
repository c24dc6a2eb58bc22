package games.sdk;

import api.ApiClient;
import tasks.Task;

/**
 * A call handed to the games service, run once the service has its ApiClient.
 */
public final class PendingApiCall {
    private final GamesApiCall command;

    /**
     * Package-private, so only this package can wrap a call for execute.
     */
    PendingApiCall(GamesApiCall command) {
        this.command = command;
    }

    Task run(ApiClient client) {
        return command.execute(client);
    }
}
