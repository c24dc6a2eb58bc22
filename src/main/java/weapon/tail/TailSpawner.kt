/*
 * An invisible actor that, every frame, checks for the special attack first and then grows the
 * tail by one segment once spawnTimer reaches spawnInterval, provided the shared list holds fewer
 * than 10 segments.
 */
package weapon.tail

import com.veltetec.magicball.actors.weapon.TailWeapon
import game.screens.MainGame
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group

class TailSpawner(private val weapon: TailWeapon): Actor() {

    private var spawnTimer = 0f
    private var spawnInterval = 20f

    override fun act(delta: Float) {
        triggerSpecialAttack()
        tickSpawnTimer(delta)
    }

    fun addToGroup(group: Group) {
        group.addActor(this)
    }

    fun setSpawnInterval(spawnInterval: Float) {
        this.spawnInterval = spawnInterval
    }

    private fun tickSpawnTimer(delta: Float) {
        // While the tail is full the timer stays at or above the interval, so a segment is added
        // on the first frame a slot frees up.
        if (spawnTimer >= spawnInterval) {
            if (MainGame.stageScreen.projectiles.tailSegments.size < 10) {
                weapon.growTail(1)
                spawnTimer = 0f
            }
        } else spawnTimer += delta
    }

    private fun triggerSpecialAttack() {
        // Below half HP with a full tail of 10: aim at 45 degrees, drop 9 segments and take 9 from
        // special.
        if (MainGame.stageScreen.player.getHpRatio() < 0.5f &&
            MainGame.stageScreen.projectiles.tailSegments.size == 10) {
            MainGame.stageScreen.player.aimer.angle = 45f * MathUtils.degreesToRadians
            weapon.removeTails(9)
            weapon.special -= 9
        }
    }
}
