package app.ui.lootbox

import app.actor.effect.TimedAction
import app.cardanimation.AbstractCardFlyAnimation
import app.game.Tween
import app.ui.LargeLevelPanel
import audio.SoundEffect
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.utils.Align

/**
 * The card of an opened loot box: its back rises out of the box to the place of [panel], then
 * turns edge-on; at that moment the tier [sound] plays and [panel] is put in its place and opens
 * from its centre.
 */
class CardRevealAction(
    private val back: TextureRegion,
    private val panel: LargeLevelPanel,
    private val sound: SoundEffect?
) : TimedAction(RISE_FRAMES + TURN_FRAMES) {
    /**
     * The card rises from the box line to the panel's own y. Its x stays fixed at panel.x.
     */
    private val rise = Tween(BOX_Y, panel.y, Interpolation.swingOut)
    /**
     * scaleX runs from 1 to 0, so at the end the card back is edge-on about its centre origin.
     */
    private val turn = Tween(1f, 0f, Interpolation.sineIn)

    init {
        setBounds(panel.x, BOX_Y, panel.width, panel.height)
        setOrigin(Align.center)
    }

    override fun applyInterpolation() {
        // This is negative or zero during the rise. At elapsed 47, turning is (47 - 40) / 15,
        // about 0.47.
        val turning = (elapsed - RISE_FRAMES) / TURN_FRAMES
        if (turning <= 0f) {
            y = rise.interpolate(elapsed / RISE_FRAMES)
        } else {
            scaleX = turn.interpolate(turning)
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(back, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
    }

    override fun remove(): Boolean {
        val group = parent
        // With no parent, neither the sound nor the panel appears.
        if (group != null) {
            sound?.play()
            // The panel joins the group before its opening animation, which works on it in place.
            panel.addToGroup(group)
            // The front opens from its centre, as a dealt card does.
            object : AbstractCardFlyAnimation(
                panel, panel.x + panel.width / 2, panel.x, panel.icon.x + panel.icon.width / 2,
                panel.icon.x, panel.width, panel.icon.width, false
            ) {}.addToGroup(group)
        }
        return super.remove()
    }

    companion object {
        /** Where the opened box shows the card's top. */
        private const val BOX_Y = 40f
        private const val RISE_FRAMES = 40f
        private const val TURN_FRAMES = 15f
    }
}
