package app.boss.action

import app.actor.effect.TimedAction
import app.enemy.BossEnemy
import app.game.Tween
import com.badlogic.gdx.math.Interpolation

/**
 * Turns the boss's head and jaws by an offset easing from start to end degrees over 30 frames.
 */
class BossSmoothMoveAction(
    private val boss: BossEnemy,
    start: Float,
    end: Float
) : TimedAction(30f) {

    private val mover = Tween(start, end, Interpolation.smooth)

    override fun applyInterpolation() {
        boss.setRotationOffset(mover.interpolate(progress))
    }
}
