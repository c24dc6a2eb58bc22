package app.ui2

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Slider
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable

/**
 * Range runs from 0 to scaleValue in steps of 1 over a width of scaleValue; the value starts at 0,
 * so the knob starts empty.
 */
class TexturedKnob(
    x: Float,
    y: Float,
    scaleValue: Float,
    textureKnob: TextureRegion,
    textureKnobBefore: TextureRegion,
    animateTime: Float
): Slider(
    0f,
    scaleValue,
    1f,
    false,
    Slider.SliderStyle(null, TextureRegionDrawable(textureKnob))
) {
    init {
        style.knobBefore = TextureRegionDrawable(textureKnobBefore)
        width = scaleValue
        setPosition(x, y)
        setAnimateInterpolation(Interpolation.fastSlow)
        setAnimateDuration(animateTime)
        setRound(false)
    }
    /**
     * With one texture, the same region is used for both the knob and the filled part before it.
     */
    constructor(x: Float, y: Float, scaleValue: Float, textureKnob: TextureRegion, animateTime: Float): this (
        x, y, scaleValue, textureKnob, textureKnob, animateTime
    )
    fun addToGroup(group: Group) { group.addActor(this) }
}
