/*
 * Implements AuthClient by passing both the check and the request for the auth state to the
 * GamesServiceApi it was built with. Each method returns that service's task unchanged.
 */
package games.sdk;

import gamesapi.AuthClient;
import gamesapi.AuthState;
import tasks.Task;

public final class AuthStates implements AuthClient {
    private final GamesServiceApi gamesService;
    private final TaskRunner taskRunner;

    public AuthStates(GamesServiceApi gamesService, TaskRunner taskRunner) {
        this.gamesService = gamesService;
        this.taskRunner = taskRunner;
    }

    @Override
    public final Task<AuthState> checkAuthState() {
        return this.gamesService.checkAuthState();
    }

    @Override
    public final Task<AuthState> requestAuthState() {
        return this.gamesService.requestAuthState();
    }
}
