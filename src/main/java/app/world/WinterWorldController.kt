package app.world

/**
 * The winter ground: a few kinds of scenery, scattered thinly over the snow.
 */
class WinterWorldController : WorldController(WINTER_SCENERY, WINTER_COVERAGE) {
    private companion object {
        /**
         * Scenery is picked from regions 0 to 3. Coverage 0.3 decorates about three tiles in ten.
         */
        const val WINTER_SCENERY = 4
        const val WINTER_COVERAGE = 0.3f
    }
}
