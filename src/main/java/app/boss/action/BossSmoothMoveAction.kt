package app.boss.action

import app.actor.effect.TimedAction
import app.enemy.BossEnemy
import app.game.Tween
import com.badlogic.gdx.math.Interpolation

/**
 * Slides the boss offset from start to end over 30 frames with smooth easing.
 */
class BossSmoothMoveAction(
    private val boss: BossEnemy,
    start: Float,
    end: Float
) : TimedAction(30f) {

    private val mover = Tween(start, end, Interpolation.smooth)

    override fun applyInterpolation() {
        boss.setOffset(mover.interpolate(progress))
    }
}
