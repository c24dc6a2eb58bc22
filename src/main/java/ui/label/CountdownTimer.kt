package ui.label

import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue
import game.spawn.Spawner

/**
 * The run clock. [update] runs every frame of play: [isComplete] tells whether a whole second went
 * by in that frame (the screen then calls [tick]) and [isReady] whether the spawner's interval
 * since the last spawn step has run out (the screen then calls `Spawner.trySpawn`). Saved as
 * "minute" and "second".
 */
class CountdownTimer : Json.Serializable {

    var minutes = 0
        private set

    var seconds = 0
        private set

    var isReady = false
        private set

    var isComplete = false
        private set

    /** Seconds between spawn steps, taken from the spawner at every tick. */
    private var interval = 1f
    private var secondTime = 0f
    private var sinceSpawn = 0f

    fun update(delta: Float) {
        secondTime += delta
        isComplete = secondTime >= 1f
        if (isComplete) secondTime -= 1f
        sinceSpawn += delta
        isReady = sinceSpawn >= interval
        if (isReady) sinceSpawn = 0f
    }

    /** Counts one second and runs the spawner's schedule for the new time. */
    fun tick(spawner: Spawner) {
        seconds++
        if (seconds == 60) {
            seconds = 0
            minutes++
        }
        spawner.onSecond(minutes, seconds)
        interval = spawner.spawnInterval
    }

    override fun write(json: Json) {
        json.writeValue("minute", minutes)
        json.writeValue("second", seconds)
    }

    override fun read(json: Json, jsonData: JsonValue) {
        minutes = jsonData.getInt("minute")
        seconds = jsonData.getInt("second")
    }
}
