/*
 * A tail segment that uses the first element in the weapon's element list and deals double damage
 * while it is the last entry in the shared segment list, which is the most recently added
 * surviving segment.
 */
package weapon.tail

import app.battle.Enemy
import app.progression.Element
import app.progression.WeaponType
import com.veltetec.magicball.actors.weapon.TailWeapon
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import app.weapon.ProjectileParams

class TailTipSegment(weaponController: TailWeapon, textureArray: Array<TextureRegion>,
                     direction: Vector2, params: ProjectileParams, tailLength: Int):
    TailSegment(weaponController, textureArray, direction, params, tailLength) {

    override val element = weapon.elements[0]

    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean,
                          element: Element, source: WeaponType) {
        if (MainGame.stageScreen.projectiles.tailSegments.last() == this) {
            // For example, base damage 5 becomes 10 here and stays 5 for the same segment anywhere
            // else in the chain.
            super.hitEnemy(enemy, 2 * damage, crit, element, source)
        } else super.hitEnemy(enemy, damage, crit, element, source)
    }

}
