package app.ui.lootbox

import app.cardanimation.AbstractCardSlideAnimation
import app.ui.LargeLevelPanel

/**
 * Takes the chosen card away (it shrinks into its centre and fades), then removes it and runs
 * [onDone], which shows what comes next.
 */
class NextLootBoxAction(
    private val panel: LargeLevelPanel,
    private val onDone: () -> Unit
) : AbstractCardSlideAnimation(panel, true) {

    override fun remove(): Boolean {
        // The card leaves the stage before onDone runs.
        panel.remove()
        onDone()
        return super.remove()
    }
}
