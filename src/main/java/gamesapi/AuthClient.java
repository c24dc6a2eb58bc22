package gamesapi;

import tasks.Task;

/**
 * Asks whether the player is signed in to the games service: checkAuthState without showing
 * anything, requestAuthState by signing in when needed.
 */
public interface AuthClient {
    /**
     * Shows nothing; the task completes with the current state.
     */
    Task<AuthState> checkAuthState();

    Task<AuthState> requestAuthState();
}
