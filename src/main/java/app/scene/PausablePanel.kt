/*
 * Base for overlay panels that pause the stage while they are shown. Adding one through addTo sets
 * the stage state to PAUSE and takes the HUD out of standby. While isBlackout is set, draw paints
 * a blackout region. endPause hands control back to the stage as either STANDBY or RESUME.
 */
package app.scene

import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame
import app.game.GameState
import app.actor.base.BaseGroupActor

abstract class PausablePanel : BaseGroupActor() {
    private val blackoutRegion: TextureAtlas.AtlasRegion = MainGame.atlasUIStage.findRegion("blackout")
    var isBlackout = true

    open fun endPause() {
        // A player who is not playing, or is dead, goes back to standby with the tap hint hidden;
        // in every other case play resumes directly.
        if (!MainGame.stageScreen.player.isPlaying || MainGame.stageScreen.player.isDead) {
            MainGame.stageScreen.hud.hideTapLabel()
            MainGame.stageScreen.hud.setStandby(true)
            MainGame.stageScreen.state = GameState.STANDBY
        } else {
            MainGame.stageScreen.state = GameState.RESUME
        }
    }

    override fun draw(batch: Batch, alpha: Float) {
        if (isBlackout) {
            batch.draw(blackoutRegion, 0f, 0f)
        }
    }

    override fun addTo(group: Group) {
        // Adding the panel pauses the stage and puts the HUD away (its tap hint shows only in standby).
        super.addTo(group)
        MainGame.stageScreen.state = GameState.PAUSE
        MainGame.stageScreen.hud.setStandby(false)
        MainGame.stageScreen.hud.showTapLabel()
    }
}
