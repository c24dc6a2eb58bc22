/*
 * Shows an on-screen touchpad that moves to where the player touches. handleTouch places the pad
 * under a touch and forwards the event, followTouch slides the pad after a finger that leaves it,
 * and playHideEffect replaces the pad with a short animation. A listener turns the knob position
 * into angle and strength for other code to read, and a touch while the stage is in STANDBY
 * switches it to RESUME. Horizontal limits use a fixed width of 90, while vertical limits come
 * from GameScreen.worldWidth.
 */
package app.hud

import app.actor.effect.SimpleTextureActor
import app.game.GameScreen
import app.game.SpriteAnimation
import app.progression.Setting
import app.params.EffectParams
import app.game.GameState
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import kotlin.math.abs
import kotlin.math.max
import com.badlogic.gdx.scenes.scene2d.Event
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad
import com.badlogic.gdx.utils.Align

@Suppress("LeakingThis")
class JoystickActor(val restY: Float, padSize: Float) : Touchpad(0F, Touchpad.TouchpadStyle()) {
  /**
   * Direction in degrees, reset to 0 when the knob is centred or the touch lifts; strength keeps
   * its last value.
   */
  var angle = 0F
  var strength = 0F

  private val textureHide = MainGame.atlasUIStage.findRegion("joystick_hide")
  /**
   * Scratch vector reused by followTouch for both the local hit test and the slide target.
   */
  private val knobOffset = Vector2()

  private val halfSize = padSize / 2
  /**
   * Limits for the pad's bottom-left corner; the Centre limits below bound its middle point, so
   * the whole pad stays in range in both cases.
   */
  private val maxPadY = GameScreen.worldWidth - padSize
  private val maxPadX = 90F - padSize
  private val maxCentreY = GameScreen.worldWidth - halfSize
  private val maxCentreX = 90F - halfSize

  /**
   * True whenever the knob is off centre on either axis.
   */
  val isActive get() = max(abs(knobPercentX), abs(knobPercentY)) != 0F

  init {
    loadTextures(this)
    isVisible = Setting.JOYSTICK.enabled
    setSize(padSize, padSize)
    // Centres the pad horizontally within the 90-wide area, at the rest height.
    setPosition((90F - height) / 2, restY)

    addListener(object : InputListener() {
      override fun handle(event: Event?): Boolean {
        if (isActive) {
          // angleDeg measures counterclockwise from +x in the range 0 to 360; for example, a knob
          // at (0, 1) gives an angle of 90 and a strength of 1.
          angle = Vector2(knobPercentX, knobPercentY).angleDeg()
          strength = Vector2(knobPercentX, knobPercentY).len()
        } else {
          angle = 0F
        }

        return super.handle(event)
      }

      override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
        if (MainGame.stageScreen.state == GameState.STANDBY) MainGame.stageScreen.state = GameState.RESUME
        return super.touchDown(event, x, y, pointer, button)
      }

      override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
        angle = 0F
      }
    })
  }

  fun addToGroup(group: Group) {
    group.addActor(this)
  }

  fun followTouch(touchX: Float, touchY: Float) {
    stageToLocalCoordinates(knobOffset.set(touchX, touchY))
    // hit takes local coordinates, so a null result means the touch lies outside the pad.
    if (hit(knobOffset.x, knobOffset.y, true) == null) {
      // Touch fell outside the pad: slide the pad towards the touch point
      knobOffset.set(-knobPercentX, -knobPercentY).nor().scl(height * 0.5F).add(touchX, touchY).let { clampVector(it, maxCentreY, maxCentreX, halfSize, halfSize) }
      addAction(Actions.moveToAligned(knobOffset.x, knobOffset.y, Align.center, 1F, Interpolation.circleOut))
    }
  }

  fun playHideEffect() {
    // Hides the pad and cancels any slide before the effect copies its bounds and transform.
    isVisible = false
    clearActions()
    val params = EffectParams(x, y, originX, originY, width, height, scaleX, scaleY, rotation)
    SpriteAnimation(textureHide, 10, duration = 60F).let {
      SimpleTextureActor(it, params).start()
    }
  }

  fun handleTouch(event: Event, touchX: Float, touchY: Float) {
    // For example, a pad size of 40 gives a half size of 20, so a touch at (20, 20) places the
    // pad at (0, 0).
    val location = Vector2(touchX - halfSize, touchY - halfSize).also { clampVector(it, maxPadY, maxPadX, 0F, 0F) }
    isVisible = true
    setPosition(location.x, location.y)
    // Fires the event at the pad so the touchpad reacts to the same touch that placed it.
    fire(event)
  }

  /**
   * Clamps in place; the parameter order is maxY, maxX, minX, minY.
   */
  private fun clampVector(vector: Vector2, maxY: Float, maxX: Float, minX: Float, minY: Float) {
    if (vector.y > maxY) vector.y = maxY
    if (vector.x > maxX) vector.x = maxX
    if (vector.x < minX) vector.x = minX
    if (vector.y < minY) vector.y = minY
  }

  companion object {
    /**
     * A temporary skin turns the atlas regions into drawables; disposing it does not dispose the
     * regions, as TextureRegion is not Disposable.
     */
    private fun loadTextures(joystick: JoystickActor) {
      val skin = Skin().apply {
        add("background", TextureRegion(MainGame.atlasUIStage.findRegion("joystick_background")))
        add("knob", TextureRegion(MainGame.atlasUIStage.findRegion("joystick_knob")))
      }

      joystick.style.background = skin.getDrawable("background")
      joystick.style.knob = skin.getDrawable("knob")
      skin.dispose()
    }
  }
}
