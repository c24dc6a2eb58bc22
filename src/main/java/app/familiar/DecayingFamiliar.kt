/*
 * Familiar whose hits on its target weaken each time: damage is scaled by decayFactor, which then
 * drops by 0.12, and a crit starts a heal and resets the factor to 1. A plain hit does not send it
 * back. The factor runs 1, 0.88, 0.76 … 0.04, then about -0.08, so nine hits land. The tenth deals
 * nothing, switches to RETURN and resets the factor.
 */
package app.familiar

import app.battle.Enemy
import app.progression.Element
import app.progression.WeaponType
import com.badlogic.gdx.graphics.g2d.TextureRegion
import states.FamiliarState
import app.weapon.ProjectileParams

class DecayingFamiliar(textureArray: Array<TextureRegion>,
                       params: ProjectileParams,
                       lifesteal: Float)
    : Familiar(textureArray, params, lifesteal) {

    private var decayFactor = 1f

    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        if (enemy == target) {
            if (state == FamiliarState.ATTACK) {
                if (decayFactor <= 0) {
                    state = FamiliarState.RETURN
                    decayFactor = 1.0f
                } else {
                    // Damage goes straight to the enemy at the scaled amount instead of through
                    // super.hitEnemy.
                    enemy.takeDamage(damage * decayFactor, crit, element, source)
                    decayFactor -= .12f
                    if (crit) {
                        startHeal()
                        decayFactor = 1.0f
                    }
                }
            }
            target = null
        }
    }
}
