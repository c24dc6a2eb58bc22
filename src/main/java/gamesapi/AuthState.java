package gamesapi;

/**
 * Whether the player is signed in to the games service.
 */
public enum AuthState {
    AUTHENTICATED,
    /**
     * Also the answer when the check itself failed, not only when no one is signed in.
     */
    NOT_AUTHENTICATED
}
