package app.game

import com.badlogic.gdx.graphics.g2d.TextureRegion

/** Convenience class that wraps around a [TextureRegion] - taken as a reference - that represents a **horizontal** sprite animation strip. */
class SpriteAnimation(texture: TextureRegion, private val frameCount: Int = 1, duration: Float = 1f) {
    private val keyFrames = mutableListOf<TextureRegion>()
    val frameWidth: Int
    val frameHeight: Int

    var isFinished: Boolean = false
        private set

    var frameIndex: Int = 0
    private var stateTime = 0f
    private var frameDuration = duration
    private var loopsDone = 0

    init {
        // Integer division, so a 100-pixel strip with 3 frames gives 33-pixel frames and leaves
        // one pixel unused.
        frameWidth = texture.regionWidth / frameCount
        frameHeight = texture.regionHeight
        // From here on the field holds seconds per frame: with duration 4, each frame lasts 0.25
        // s.
        frameDuration = 1f / frameDuration

        keyFrames.clear()
        for (i in 0 until frameCount) {
            keyFrames.add(TextureRegion(texture, frameWidth * i, 0, frameWidth, frameHeight))
        }
    }

    val keyFrame: TextureRegion
        get() = keyFrames[frameIndex]

    fun getKeyFrameAt(index: Int) = keyFrames[index]

    /** Update time for this animation so that [keyFrame] returns the correct frame to be displayed.
     * @param delta time in seconds since the last update. */
    fun update(delta: Float) {
        stateTime += delta

        // advances at most one frame per call
        if (stateTime >= frameDuration) {
            frameIndex++
            stateTime -= frameDuration
        }

        // At the end the index wraps to 0, isFinished stays true for that one call, and loopsDone
        // resets so updateWithLoops waits again.
        if (frameIndex >= frameCount) {
            isFinished = true
            frameIndex = 0
            loopsDone = 0
        } else {
            isFinished = false
        }
    }

    /** Update time for this animation so that [keyFrame] returns the correct frame to be displayed.
     * Only update once (stop at end frame).
     * @param delta time in seconds since the last update. */
    fun updateOnce(delta: Float) {
        // Stops on the last frame instead of wrapping, and keeps reporting finished after that.
        if (frameIndex >= frameCount - 1) {
            isFinished = true
        }
        else {
            stateTime += delta

            if (stateTime >= frameDuration) {
                frameIndex++
                stateTime -= frameDuration
            }
        }
    }
    
    /**
     * Skips the first maxLoops calls entirely before it starts advancing frames.
     */
    fun updateWithLoops(delta: Float, maxLoops: Int) {
        if (loopsDone < maxLoops) {
            loopsDone++
        }
        else {
            update(delta)
        }
    }
}
