/*
 * Task-based service contract shared by TaskRunner, AuthStates and AutoAuthenticator.
 */
package games.sdk;

import tasks.Task;

public interface GamesServiceApi {
    Task requestAuthState();

    Task checkAuthState();

    Task execute(PendingApiCall command);

    Task signInSilently();
}
