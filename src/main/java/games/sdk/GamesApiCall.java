package games.sdk;

import api.ApiClient;
import tasks.Task;

/**
 * One games API call, run on the games ApiClient.
 */
public interface GamesApiCall {
    /**
     * Returns the call's task; the service passes in the connector's ApiClient.
     */
    Task execute(ApiClient client);
}
