/*
 * Passes CallbackActor the duration and a callback that calls view.remove().
 */
package app.anim

import app.actor.effect.CallbackActor
import app.actor.base.BaseGroupActor

open class ClosePanelAction(view: BaseGroupActor, duration: Float): CallbackActor(duration, { view.remove() })
