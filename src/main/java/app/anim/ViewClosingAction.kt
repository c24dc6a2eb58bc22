/*
 * Closes the panel like ClosePanelAction does, but calls endPause before the base removal runs.
 */
package app.anim

import app.scene.PausablePanel

class ViewClosingAction(private val view: PausablePanel, duration: Float): ClosePanelAction(view, duration) {
  override fun remove(): Boolean {
    view.endPause()
    return super.remove()
  }
}
