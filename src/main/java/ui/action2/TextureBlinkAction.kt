/*
 * Draws a texture at the origin in an on/off cycle while the stage screen is in STANDBY, and
 * removes itself, ending the HUD blink, on any other state.
 */
package ui.action2

import app.actor.effect.DelayedActor
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import app.game.GameState
import game.screens.MainGame

class TextureBlinkAction(
    private val texture: TextureRegion,
    private var timer: Float
) : DelayedActor() {
    private val threshold = 30f

    override fun remove(): Boolean {
        MainGame.run {
            stageScreen.hud.endBlink()
            stageScreen.hud.blinkOff()
        }

        return super.remove()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (timer >= 0f)
            batch.draw(texture, 0f, 0f)
    }

    override fun advance(delta: Float) {
        when (MainGame.stageScreen.state) {
            GameState.STANDBY -> {
                if (timer < threshold) {
                    // From -30, 30 advances bring the count to 0, showing the texture and tap
                    // label again; a fractional start never hits 0 exactly.
                    timer++
                    if (timer == 0f)
                        MainGame.stageScreen.hud.showTapLabel()

                } else {
                    // At 30 the count jumps to -30, hiding the texture.
                    timer = -threshold
                    MainGame.run {
                        stageScreen.hud.blinkOff()
                    }
                }
            }
            else -> remove()
        }
    }

}
