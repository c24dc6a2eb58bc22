package app.ui

import audio.SoundEffect
import h1.TextureRegion
import n1.Actor
import n1.Group
import n1.InputEvent
import n1.InputListener
import n1.Touchable
import p1.a_2
import q1.l_2
import r1.l0_2

/**
 * Base for touch-driven actors; a null texture leaves size and drawable unset, so callers must
 * size the actor themselves.
 */
abstract class BaseButton(
    x: Float,
    y: Float,
    val texture: TextureRegion?,
    private val clickListener: SoundEffect?
) : a_2(a_2.b_2()) {

    init {
        k0(x, y) // Set position
        texture?.let {
            q0(it.c(), it.b()) // Set size
            setTexture(it)
        }
    }

    /**
     * Convenience form for buttons that play no sound on touch.
     */
    constructor(x: Float, y: Float, texture: TextureRegion) : this(x, y, texture, null)

    open fun onPressed() {}

    open fun onReleased() {}

    fun setTexture(texture: TextureRegion) {
        p1().a = l_2(texture)
    }

    open fun addToGroup(group: Group) {
        group.z0(this)
    }

    /**
     * Hit test in the actor's local coordinates, edges inclusive, against its current size.
     */
    private fun containsPoint(x: Float, y: Float): Boolean {
        return x in 0.0f..K() && y in 0.0f..A()
    }

    /**
     * Press and release visuals follow the pointer entering and leaving; the action fires only
     * when pointer 0 is lifted inside the bounds.
     */
    fun setOnClick(lambda: () -> Unit) {
        o(object : InputListener() {
            override fun b(event: InputEvent, x: Float, y: Float, pointer: Int, actor: Actor?) {
                if (S()) onPressed()
            }

            override fun c(event: InputEvent, x: Float, y: Float, pointer: Int, actor: Actor?) {
                if (S()) onReleased()
            }

            // Returning true claims the touch so the matching touch-up reaches this listener; the
            // sound plays only for the first pointer.
            override fun i(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                if (pointer == 0) clickListener?.play()
                return true
            }

            // Lifting outside the bounds cancels the click, and onReleased is then left to the
            // exit handler.
            override fun k(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
                if (pointer == 0 && containsPoint(x, y)) {
                    onReleased()
                    lambda()
                }
            }
        })
    }

    fun setOnPressRelease(lambdaPress: () -> Unit, lambdaRelease: () -> Unit) {
        o(PressReleaseListener(lambdaPress, this, lambdaRelease))
    }

    /**
     * A fresh timer per listener keeps hold tasks from different buttons apart.
     */
    fun setOnTouchPressRelease(lambdaTouch: () -> Unit, lambdaPress: () -> Unit, lambdaRelease: () -> Unit) {
        val holdTimer = l0_2()
        o(TouchHoldListener(holdTimer, this, lambdaPress, lambdaRelease, lambdaTouch))
    }

    /**
     * Touch input is switched off while the flag is set and back on when it clears.
     */
    override fun Q0(value: Boolean) {
        super.Q0(value)
        s0(if (value) Touchable.disabled else Touchable.enabled)
    }

    override fun x1(value: Boolean) {
        super.x1(value)
        s0(if (value) Touchable.disabled else Touchable.enabled)
    }

    /**
     * Unlike setOnClick, release fires on any lift of pointer 0, even outside the bounds.
     */
    class PressReleaseListener(
        private val lambdaPress: () -> Unit,
        private val button: BaseButton,
        private val lambdaRelease: () -> Unit
    ) : InputListener() {
        override fun b(event: InputEvent, x: Float, y: Float, pointer: Int, fromActor: Actor?) {
            if (button.S()) button.onPressed()
        }

        override fun c(event: InputEvent, x: Float, y: Float, pointer: Int, fromActor: Actor?) {
            if (button.S()) button.onReleased()
        }

        override fun i(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
            if (pointer == 0) {
                lambdaPress()
                this.button.clickListener?.play()
            }
            return true
        }

        override fun k(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
            if (pointer == 0) {
                this.button.onReleased()
                lambdaRelease()
            }
        }
    }

    class TouchHoldListener(
        private val holdTimer: l0_2,
        private val button: BaseButton,
        private val lambdaPress: () -> Unit,
        private val lambdaRelease: () -> Unit,
        private val lambdaTouch: () -> Unit
    ) : InputListener() {
        override fun b(event: InputEvent, x: Float, y: Float, pointer: Int, fromActor: Actor?) {
            if (button.S()) button.onPressed()
        }

        override fun c(event: InputEvent, x: Float, y: Float, pointer: Int, fromActor: Actor?) {
            if (button.S()) button.onReleased()
        }

        /**
         * Schedules the hold action half a second after touch-down; a short tap is handled on
         * release instead.
         */
        override fun i(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
            if (pointer == 0) {
                holdTimer.f(DelayedTouchTask(this.button, lambdaPress), 0.5f)
                this.button.clickListener?.play()
            }
            return true
        }

        /**
         * Release after the task ran counts as ending a hold; an earlier release counts as a tap.
         * Clearing afterwards stops a pending task firing late.
         */
        override fun k(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
            if (pointer == 0) {
                this.button.onReleased()
                // An empty timer means the hold task has already run
                if (holdTimer.d()) lambdaRelease() else lambdaTouch()
                holdTimer.a()
            }
        }

        class DelayedTouchTask(private val button: BaseButton, private val lambdaPress: () -> Unit) : l0_2.a_2() {
            override fun run() {
                // Skips the hold action if the button's state changed before the delay ran out.
                if (button.u1()) {
                    lambdaPress()
                }
            }
        }
    }
}
