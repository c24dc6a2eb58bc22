package app.ui

import com.badlogic.gdx.utils.Align
import game.screens.MainGame

/**
 * The button under the upgrade cards: while it is held the cards show their stats. It starts
 * turned away (220 degrees) off to the side and swings into place with ButtonSwingOutAnim, and out
 * again with ButtonSwingInAnim.
 */
class BottomButton(x: Float, y: Float) :
    AtlasButton(x, y, MainGame.atlasUIStage, "button_stats", MainGame.buttonSound) {

    init {
        setOrigin(Align.center)
        // The origin is centred first, so the 220 degree starting turn pivots about the button's
        // middle rather than its corner.
        rotation = 220f
    }
}
