package game.spawn

import app.battle.Enemy
import app.enemy.BasicEnemy
import app.game.GameScreen
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue
import game.screens.MainGame
import kotlin.math.abs
import kotlin.math.min

/**
 * The enemy schedule of a run. Every spawn step of the clock ([trySpawn]) brings regular enemies in
 * from just outside the view; every second ([onSecond]) the schedule may bring a mini-boss
 * (`PlayScreen.spawnMiniBoss(type, level)`) or, at [bossMinute], the level boss (`PlayScreen.spawnBoss()`).
 * Once the boss's parts are all gone the run is won.
 *
 * The kinds differ in their schedule: how often and how strong the enemies come, when the
 * mini-bosses come and whether and when a boss comes.
 */
abstract class Spawner : Json.Serializable {

    /** Next actor id; every enemy, mini-boss and boss part takes one. */
    var idCounter = 0

    /** The enemies on the field (not saved: a run is only saved while no mini-boss is out). */
    val enemies = ArrayList<Enemy>()

    /** Seconds between two spawn steps, read by the clock after each second. */
    var spawnInterval = 1f
        /**
         * Only onSecond sets it, from intervalAt.
         */
        private set

    /** Minute of the level boss, or -1 for a run without one. */
    protected open val bossMinute = -1

    /**
     * The minute of the last onSecond call; trySpawn reads it for the batch size and the tier.
     */
    private var minute = 0
    /**
     * Once set, it stops regular spawns and arms the win check. It is saved with the run.
     */
    private var bossSpawned = false
    /**
     * Not saved; it keeps the win from firing on every later second.
     */
    private var won = false

    /** Mini-boss type (0 to 4) due at [minute]:00, or -1 for none. */
    protected abstract fun miniBossAt(minute: Int): Int

    /** Level of the mini-bosses spawned at [minute]. */
    protected open fun miniBossLevel(minute: Int) = 0

    /** Tier (0 to 9) of a regular enemy spawned at [minute]. */
    protected abstract fun tierAt(minute: Int): Int

    /** Seconds between spawn steps at [minute]:[second]. */
    protected abstract fun intervalAt(minute: Int, second: Int): Float

    /** Regular enemies brought in by one spawn step at [minute]. */
    protected open fun batchAt(minute: Int) = 1 + minute / 5

    /** One spawn step: regular enemies around the player, until the boss is out. */
    fun trySpawn() {
        // Once the boss is out, no regular enemies come.
        if (bossSpawned) return
        val screen = MainGame.stageScreen
        // One enemy per step at minutes 0 to 4, two at minutes 5 to 9, and so on.
        repeat(batchAt(minute)) {
            // This return leaves trySpawn itself, not just the current repeat step.
            if (enemies.size >= MAX_ENEMIES) return
            // Subclass tiers are clamped to 0..9 here.
            val tier = tierAt(minute).coerceIn(0, 9)
            // A random direction all around the player, MARGIN units past the view's edge.
            val spot = edgeOfView(screen.player.position, MathUtils.random(MathUtils.PI2), MARGIN)
            BasicEnemy(idCounter++, tier, spot).add(screen.enemyLayer)
        }
    }

    /** The per-second schedule, called by the clock with the new time. */
    fun onSecond(minutes: Int, seconds: Int) {
        // Stored here for trySpawn, which reads it for the batch size and tier.
        minute = minutes
        // Recomputed every second, so a change at second 40 takes effect right away.
        spawnInterval = intervalAt(minutes, seconds)
        val screen = MainGame.stageScreen
        // Mini-bosses come only on the full minute.
        if (seconds == 0) {
            val type = miniBossAt(minutes)
            if (type >= 0) screen.spawnMiniBoss(type, miniBossLevel(minutes))
        }
        // The >= still brings the boss if the clock passes bossMinute without stopping on it;
        // bossSpawned makes it come once.
        if (!bossSpawned && bossMinute >= 0 && minutes >= bossMinute) {
            bossSpawned = true
            screen.spawnBoss()
        } else if (bossSpawned && !won && screen.entities.isEmpty()) {
            won = true
            MainGame.bossDestroySound?.play()
            screen.player.finishGame(true)
        }
    }

    /**
     * Only these two are saved. minute comes back with the next onSecond call, and won starts
     * false.
     */
    override fun write(json: Json) {
        json.writeValue("idCounter", idCounter)
        json.writeValue("bossSpawned", bossSpawned)
    }

    override fun read(json: Json, jsonData: JsonValue) {
        // The keys must match write; getInt and getBoolean throw if a key is absent.
        idCounter = jsonData.getInt("idCounter")
        bossSpawned = jsonData.getBoolean("bossSpawned")
    }

    companion object {
        /**
         * trySpawn brings no more once the enemies list holds 80.
         */
        private const val MAX_ENEMIES = 80
        private const val HALF_VIEW_WIDTH = 90f
        private const val MARGIN = 16f

        /**
         * The point in direction [angle] (radians) from [center] just outside the view around it
         * (180 units wide, the world height tall), [margin] beyond its edge.
         */
        fun edgeOfView(center: Vector2, angle: Float, margin: Float): Vector2 {
            val cos = MathUtils.cos(angle)
            val sin = MathUtils.sin(angle)
            // Distance along the ray to the left or right edge. A vertical ray never reaches it.
            // At angle 0, it is 106.
            val toSide = if (cos != 0f) (HALF_VIEW_WIDTH + margin) / abs(cos) else Float.MAX_VALUE
            val toTop = if (sin != 0f) (GameScreen.halfWorldHeight + margin) / abs(sin) else Float.MAX_VALUE
            // The nearer edge is the one the ray crosses first.
            val distance = min(toSide, toTop)
            return Vector2(center.x + cos * distance, center.y + sin * distance)
        }
    }
}
