package app.entity

import com.badlogic.gdx.math.MathUtils
import game.spawn.SpawnWave

/**
 * Brings the third level's boss: a core that tracks the player, ringed by its shards, all kept in
 * the scene's [entities].
 */
class Tracker(private val entities: MutableList<Entity>) : SpawnWave() {

    override fun spawnWave() {
        super.spawnWave()
        // The core is built first because each shard is handed the core.
        val core = Entity(nextActorId(), entities, null, 0)
        // The core starts in a random direction from the player, 0..2π.
        core.placeAroundPlayer(MathUtils.random(MathUtils.PI2))
        core.add(group())
        for (i in 0 until Entity.SHARDS) {
            Entity(nextActorId(), entities, core, i).add(group())
        }
        // Reports the core's full starting health to the boss bar.
        reportHealth(core.health)
    }
}
