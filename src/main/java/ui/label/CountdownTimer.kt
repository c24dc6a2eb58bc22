package ui.label

import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue
import game.spawn.Spawner

/**
 * The run clock. [update] runs every frame of play: [isNewSecond] tells whether a whole second went
 * by in that frame (the screen then calls [tick]) and [isSpawnDue] whether the spawner's interval
 * since the last spawn step has run out (the screen then calls `Spawner.trySpawn`). Saved as
 * "minute" and "second".
 */
class CountdownTimer : Json.Serializable {

    var minutes = 0
        private set

    var seconds = 0
        private set

    var isSpawnDue = false
        private set

    var isNewSecond = false
        private set

    /** Seconds between spawn steps, taken from the spawner at every tick. */
    private var interval = 1f
    private var secondTime = 0f
    private var sinceSpawn = 0f

    fun update(delta: Float) {
        secondTime += delta
        isNewSecond = secondTime >= 1f
        // Subtracting keeps the remainder. 0.98 plus a 0.05 frame leaves 0.03 toward the next
        // second. At most one second counts per frame.
        if (isNewSecond) secondTime -= 1f
        sinceSpawn += delta
        isSpawnDue = sinceSpawn >= interval
        // Reset to zero rather than reduced, so an overshoot does not carry into the next spawn.
        if (isSpawnDue) sinceSpawn = 0f
    }

    /** Counts one second and runs the spawner's schedule for the new time. */
    fun tick(spawner: Spawner) {
        seconds++
        if (seconds == 60) {
            seconds = 0
            minutes++
        }
        spawner.onSecond(minutes, seconds)
        // Read after onSecond, so an interval the schedule sets for this second applies at once.
        interval = spawner.spawnInterval
    }

    override fun write(json: Json) {
        json.writeValue("minute", minutes)
        json.writeValue("second", seconds)
    }

    /**
     * interval, secondTime and sinceSpawn are not saved. A loaded run keeps their current values
     * until the next tick.
     */
    override fun read(json: Json, jsonData: JsonValue) {
        minutes = jsonData.getInt("minute")
        seconds = jsonData.getInt("second")
    }
}
