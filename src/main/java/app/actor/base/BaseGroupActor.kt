package app.actor.base

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group

/**
 * Actor added to one group by default; subclasses may split graphics and text across two groups.
 */
abstract class BaseGroupActor : Actor() {
    open fun addWithText(groupUI: Group, groupText: Group) = addTo(groupUI)

    open fun addTo(group: Group) { group.addActor(this) }

    /**
     * Takes the actor off the stage together with the parts it put into other groups; views and
     * panels extend it to remove their parts first. [remove] goes through it, so closing a panel
     * either way removes everything it added.
     */
    open fun dispose(): Boolean = super.remove()

    override fun remove(): Boolean = dispose()
}
