package app.enemy

import app.battle.MiniBoss
import app.progression.Element
import app.progression.WeaponType
import com.badlogic.gdx.graphics.g2d.Batch

/**
 * The third winter mini-boss: a ghost that keeps fading out. For one and a half of every four and
 * a half seconds it is faint: it can neither be hit nor hurt the player.
 */
class Ghost(id: Int, level: Int) : MiniBoss(id, level, TYPE, FRAMES_PER_SECOND, SIZE) {

    private var frame = 0

    private val faded: Boolean
        get() = frame >= PERIOD - FADED_FRAMES

    override fun update(delta: Float) {
        // The counter moves before super.update, so hits and drawing this frame use the new fade
        // state.
        frame = (frame + 1) % PERIOD
        super.update(delta)
    }

    override fun takeDamage(damage: Float, crit: Boolean, element: Element, sourceWeapon: WeaponType) {
        if (!faded) super.takeDamage(damage, crit, element, sourceWeapon)
    }

    override fun damagePlayer() {
        if (!faded) super.damagePlayer()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Only alpha is changed here, and it is put back afterwards, so actors drawn later keep
        // the batch's previous alpha.
        val previous = batch.color.a
        batch.color = batch.color.apply { a = if (faded) FADED_ALPHA else 1f }
        super.draw(batch, parentAlpha)
        batch.color = batch.color.apply { a = previous }
    }

    private companion object {
        const val TYPE = 2
        const val FRAMES_PER_SECOND = 6
        const val SIZE = 6f
        const val PERIOD = 270
        const val FADED_FRAMES = 90
        const val FADED_ALPHA = 0.3f
    }
}
