package app.actor.base

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group

/**
 * Actor added to one group by default; subclasses may split graphics and text across two groups.
 */
abstract class BaseGroupActor : Actor() {
    open fun addWithText(groupUI: Group, groupText: Group) = addTo(groupUI)

    open fun addTo(group: Group) { group.addActor(this) }
}
