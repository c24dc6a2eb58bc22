package app.daily.view

import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame
import app.actor.base.BaseGroupActor

/**
 * Screen that shares two layers: graphics go into groupUI, text into groupText. The groups are
 * stored so transitionTo can hand them to the next screen.
 */
abstract class BaseScreen : BaseGroupActor() {
    lateinit var groupUI: Group
    lateinit var groupText: Group

    override fun addWithText(groupUI: Group, groupText: Group) {
        this.groupUI = groupUI
        this.groupText = groupText
        super.addWithText(groupUI, groupText)
        MainGame.menuScreen.show(this)
    }

    /**
     * Whether the purchase view may be opened on top of this screen
     */
    abstract fun isEnabled(): Boolean

    /**
     * Transition from current screen to another one
     */
    fun transitionTo(view: BaseScreen) {
        view.addWithText(groupUI, groupText)
        // The next screen is attached to the same groups before this one is disposed.
        dispose()
    }
}
