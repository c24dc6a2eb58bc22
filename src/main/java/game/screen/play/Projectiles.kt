package game.screen.play

import app.familiar.Familiar
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import game.weapon.orbit.OrbitalBall
import projectile2.OrbitProjectile
import weapon.tail.TailSegment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The weapon projectiles alive on the play screen, one list per kind. Each projectile adds itself
 * when it is put on the stage and takes itself out when it is removed; the weapons walk these
 * lists to level up, re-arm or drop their projectiles.
 */
class Projectiles {
    /** Grimoire familiars. */
    val grimoireProjectiles = ArrayList<Familiar>()

    /** Guard beams orbiting the player. */
    val guardProjectiles = ArrayList<OrbitProjectile>()

    /**
     * Shield orbs; a hit on the player in shield mode costs the first one a level. A copy-on-write
     * list, since an evolution removes the orbs while walking them (ShieldWeapon.rebuildShields).
     */
    val orbitalBalls = CopyOnWriteArrayList<OrbitalBall>()

    /** Tail segments in chain order, the first one behind the player. */
    val tailSegments = ArrayList<TailSegment>()

    /** Fireballs in flight. */
    val fireballProjectiles = ArrayList<AbstractProjectile>()

    /** Energy spheres in flight. */
    val sphereProjectiles = ArrayList<AbstractProjectile>()

    /** Bubblegun bubbles in flight. */
    val bubbleProjectiles = ArrayList<AbstractProjectile>()

    /** Boomerangs in flight. */
    val boomerangProjectiles = ArrayList<AbstractProjectile>()

    /** Icicles in flight. */
    val icicleProjectiles = ArrayList<AbstractProjectile>()

    /** Pine fury needles in flight. */
    val needleProjectiles = ArrayList<AbstractProjectile>()
}
