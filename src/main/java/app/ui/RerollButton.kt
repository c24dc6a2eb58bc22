/*
 * A reroll button whose image is one frame of a six-frame strip, picked by the current reroll
 * counter.
 */
package app.ui

import app.game.SpriteAnimation
import game.screens.MainGame
import com.badlogic.gdx.utils.Align

class RerollButton(x: Float, y: Float) : BaseButton(x, y, MainGame.atlasUIStage.findRegion("button_reroll")) {
    private val animation = SpriteAnimation(texture!!, 6)

    init {
        // The button is sized to a single frame rather than to the whole strip.
        setSize(animation.frameWidth.toFloat(), animation.frameHeight.toFloat())
        isVisible = false
        if (MainGame.stageScreen.stuff.rerollCounter > 0) {
            setOrigin(Align.center)
            rotation = -220f
            updateCost()
        }
    }

    fun updateCost() {
        // A counter of 1 shows frame 0, so the counter must be between 1 and 6.
        setTexture(animation.getKeyFrameAt(MainGame.stageScreen.stuff.rerollCounter - 1))
    }
}
