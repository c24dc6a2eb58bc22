package app.progression

/**
 * What the menu opens with after loading.
 */
enum class PopupType {
    /**
     * Plain markers with no data; the menu decides what each shows.
     */
    TUTORIAL,
    DAILY_REWARD,
    DAILY_ERROR,
    RESUME,
    MAIN_MENU,
    RATE
}
