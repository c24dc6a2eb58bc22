/*
 * Fades the HUD label alpha from 0.5 up to 1 with slowFast. The alpha is set to 0.5 in init, then
 * each act call adds one to time, ignoring deltaTime, and applies the tween at time/60; for
 * example, time 30 gives progress 0.5. The first act after time reaches 60 removes the actor.
 */
package app.world

import app.game.Tween
import game.screens.MainGame
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Actor

class FadeTimerActor: Actor() {
  private var time = 0f
  private val interp = Tween(0.5f, 1f, Interpolation.slowFast)
  private val duration: Float

  init {
    duration = 60f
    MainGame.stageScreen.hud.setLabelAlpha(0.5f)
  }

  private fun advanceTime() {
    if(time < duration) {
      time++
      MainGame.stageScreen.hud.setLabelAlpha(interp.interpolate(time / duration))
    } else {
      remove()
    }
  }

  override fun act(deltaTime: Float) {
    advanceTime()
  }

  fun addToScreen() {
    MainGame.stageScreen.actionGroup.addActor(this)
  }
}
