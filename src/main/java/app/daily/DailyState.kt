package app.daily

/**
 * Result of the daily-reward check: TODAY (already claimed today), NEW (a reward is due) or
 * ERROR (the server date could not be read).
 */
enum class DailyState {
    /**
     * Ordinals and values() follow this declaration order.
     */
    TODAY,
    NEW,
    ERROR
}
