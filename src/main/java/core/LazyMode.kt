package core

/**
 * How a lazy value guards its initializer: a lock, first stored result wins, or no guard.
 */
enum class LazyMode {
    SYNCHRONIZED,
    PUBLICATION,
    /**
     * No guard at all, so a value in this mode should be used from one thread only.
     */
    NONE,
}
