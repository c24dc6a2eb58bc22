package ui.action

import app.actor.effect.TimedAction
import app.pickup.Pickup
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import game.screens.MainGame

/**
 * Pulls a touched pickup into the player over [FRAMES] frames, speeding up as it goes, then
 * collects it: [Pickup.onCollect] runs and the pickup leaves the world.
 */
class ItemMoveAction(private val pickup: Pickup) : TimedAction(FRAMES) {
    private val startX = pickup.x
    private val startY = pickup.y

    override fun applyInterpolation() {
        // The player may move meanwhile, so the target is read each frame.
        val target = MainGame.stageScreen.player.position
        // pow2In starts slow: halfway through the frames, progress 0.5 gives 0.25 of the way.
        val eased = Interpolation.pow2In.apply(progress)
        // Subtracting the origin puts the pickup's origin, not its corner, on the player.
        pickup.moveTo(
            MathUtils.lerp(startX, target.x - pickup.originX, eased),
            MathUtils.lerp(startY, target.y - pickup.originY, eased)
        )
    }

    override fun remove(): Boolean {
        // Collected when the action ends, before the pickup leaves the world.
        pickup.onCollect()
        pickup.remove()
        return super.remove()
    }

    companion object {
        private const val FRAMES = 20f
    }
}
