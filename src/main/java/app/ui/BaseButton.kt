/*
 * Base for the game's image buttons: a scene2d Button whose up drawable comes from a texture
 * region, sized to that region. Subclasses override onPressed and onReleased for pressed visuals.
 * Each setOn method attaches a listener that calls those hooks on enter and exit while the button
 * holds touch focus. The same listener plays the click sound for the first pointer and runs the
 * caller's callbacks. Disabling or animating the button switches its touchable state, so input
 * stops reaching these listeners.
 */
package app.ui

import audio.SoundEffect
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Timer

abstract class BaseButton(
    x: Float,
    y: Float,
    val texture: TextureRegion?,
    private val clickSound: SoundEffect?
) : Button(Button.ButtonStyle()) {

    init {
        setPosition(x, y) // Set position
        // With a null texture, no size or drawable is set here; SimpleImage's size constructor
        // supplies the size itself.
        texture?.let {
            setSize(it.regionWidth.toFloat(), it.regionHeight.toFloat()) // Set size
            setTexture(it)
        }
    }

    /**
     * Same as the primary constructor, with no click sound.
     */
    constructor(x: Float, y: Float, texture: TextureRegion) : this(x, y, texture, null)

    open fun onPressed() {}

    open fun onReleased() {}

    fun setTexture(texture: TextureRegion) {
        // Replaces only the up drawable; the size from init is kept, so a region of other
        // dimensions is drawn at the current size.
        style.up = TextureRegionDrawable(texture)
    }

    open fun addToGroup(group: Group) {
        group.addActor(this)
    }

    private fun containsPoint(x: Float, y: Float): Boolean {
        // Bounds are local and inclusive: on a 40×20 button, (40, 20) is inside and (40.1, 0) is
        // not.
        return x in 0.0f..width && y in 0.0f..height
    }

    fun setOnClick(onClick: () -> Unit) {
        // Each call adds another listener, so calling it twice runs both callbacks on one click.
        addListener(object : InputListener() {
            override fun enter(event: InputEvent, x: Float, y: Float, pointer: Int, actor: Actor?) {
                // Hovering is ignored unless a touch that began on this button is active; dragging
                // that touch off and back on toggles the pressed look.
                if (isTouchFocusTarget) onPressed()
            }

            override fun exit(event: InputEvent, x: Float, y: Float, pointer: Int, actor: Actor?) {
                if (isTouchFocusTarget) onReleased()
            }

            override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                // Returning true for every pointer claims the touch so touchUp arrives, but only
                // the first pointer plays the sound.
                if (pointer == 0) clickSound?.play()
                return true
            }

            override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
                // A release outside the bounds gives no click; exit has already restored the
                // released look in that case.
                if (pointer == 0 && containsPoint(x, y)) {
                    // Visuals reset before the callback runs, so the callback may hide or remove
                    // the button afterwards.
                    onReleased()
                    onClick()
                }
            }
        })
    }

    fun setOnPressRelease(onPress: () -> Unit, onRelease: () -> Unit) {
        // Unlike setOnClick, there is no bounds check: onPress fires on touch down and onRelease
        // on first-pointer touch up, wherever it lands.
        addListener(PressReleaseListener(onPress, this, onRelease))
    }

    fun setOnTouchPressRelease(onPress: () -> Unit, onTimer: () -> Unit, onRelease: () -> Unit) {
        // A separate Timer per listener keeps the pending hold task private to this button.
        val holdTimer = Timer()
        addListener(TouchHoldListener(holdTimer, this, onTimer, onRelease, onPress))
    }

    fun setAnimating(value: Boolean) {
        // Turns transform drawing on so scale and rotation apply while animating, and blocks touch
        // meanwhile. setAnimating(false) sets touchable back to enabled whatever setDisabled last
        // set.
        super.setTransform(value)
        touchable = if (value) Touchable.disabled else Touchable.enabled
    }

    override fun setDisabled(value: Boolean) {
        super.setDisabled(value)
        // Touchable.disabled stops all listeners here from receiving events, not only Button's own
        // click handling.
        touchable = if (value) Touchable.disabled else Touchable.enabled
    }

    /**
     * Reports the start and end of a first-pointer touch rather than a click.
     */
    class PressReleaseListener(
        private val onPress: () -> Unit,
        private val button: BaseButton,
        private val onRelease: () -> Unit
    ) : InputListener() {
        override fun enter(event: InputEvent, x: Float, y: Float, pointer: Int, fromActor: Actor?) {
            if (button.isTouchFocusTarget) button.onPressed()
        }

        override fun exit(event: InputEvent, x: Float, y: Float, pointer: Int, fromActor: Actor?) {
            if (button.isTouchFocusTarget) button.onReleased()
        }

        override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
            if (pointer == 0) {
                onPress()
                this.button.clickSound?.play()
            }
            return true
        }

        override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
            if (pointer == 0) {
                // Both calls run even when the touch ends outside the button.
                this.button.onReleased()
                onRelease()
            }
        }
    }

    /**
     * Tells a tap from a hold by checking whether the 0.5-second task is still queued at touch up.
     * Lifted after 0.2 s, the task is pending, so onPress runs and clear cancels it. Lifted after
     * 0.7 s, the task ran at 0.5 s and the timer is empty, so onRelease runs.
     */
    class TouchHoldListener(
        private val holdTimer: Timer,
        private val button: BaseButton,
        private val onTimer: () -> Unit,
        private val onRelease: () -> Unit,
        private val onPress: () -> Unit
    ) : InputListener() {
        override fun enter(event: InputEvent, x: Float, y: Float, pointer: Int, fromActor: Actor?) {
            if (button.isTouchFocusTarget) button.onPressed()
        }

        override fun exit(event: InputEvent, x: Float, y: Float, pointer: Int, fromActor: Actor?) {
            if (button.isTouchFocusTarget) button.onReleased()
        }

        override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
            if (pointer == 0) {
                // Each first-pointer down queues one task; touchUp's clear drops any still
                // pending.
                holdTimer.scheduleTask(DelayedTouchTask(this.button, onTimer), 0.5f)
                this.button.clickSound?.play()
            }
            return true
        }

        override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
            if (pointer == 0) {
                this.button.onReleased()
                // An empty timer means the hold task has already run
                if (holdTimer.isEmpty) onRelease() else onPress()
                holdTimer.clear()
            }
        }

        class DelayedTouchTask(private val button: BaseButton, private val onTimer: () -> Unit) : Timer.Task() {
            override fun run() {
                // If the touch has slid off by 0.5 s, isPressed is false and onTimer is skipped,
                // yet touchUp still finds the timer empty and calls onRelease.
                if (button.isPressed) {
                    onTimer()
                }
            }
        }
    }

    /**
     * Takes this widget off the stage (the removal the views call when they close).
     */
    fun dispose(): Boolean = remove()
}
