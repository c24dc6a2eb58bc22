package app.game

/**
 * State of the play screen: PAUSE (a panel is open, nothing moves), RESUME (the game runs) and
 * STANDBY (a panel has closed while the player was idle; the next touch on the joystick resumes).
 */
enum class GameState {
    PAUSE,
    RESUME,
    STANDBY
}
