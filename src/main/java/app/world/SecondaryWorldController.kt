package app.world

/**
 * The forest ground: [sceneryCount] kinds of scenery, and a tree or bush on most tiles.
 */
class SecondaryWorldController(sceneryCount: Int) : WorldController(sceneryCount, FOREST_COVERAGE) {
    private companion object {
        /**
         * Chance per tile. At 0.8, about four tiles in five get scenery.
         */
        const val FOREST_COVERAGE = 0.8f
    }
}
