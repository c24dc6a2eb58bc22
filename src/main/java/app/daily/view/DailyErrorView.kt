/*
 * Shows a failed-daily-reward message with a retry button and a cancel button. Cancel goes
 * straight to the screen that MainGame.dailyChecker returns. Retry first shows a checking message
 * and locks both buttons. After a scheduled delay it runs dailyChecker.update, then reads the
 * checker's state on the render thread to choose the next view. Only the ERROR outcome restores
 * the failure text and unlocks the buttons, so the view is ready for another retry.
 */
package app.daily.view

import app.daily.DailyState
import app.progression.TextKey
import app.ui.DefaultTextButton
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import game.screens.MainGame
import ui.label.TextLabel

class DailyErrorView : BaseScreen() {

    /**
     * isEnabled returns this value, so this view reports false, while DailyRewardView reports
     * true.
     */
    private val modal = false

    private val frameImage =
        TextureActor(8f, 32f, MainGame.atlasUIGeneral.findRegion("frame"))
    private val retryButton =
        DefaultTextButton(15f, 36f, MainGame.controller.getText(TextKey.RETRY))
    private val cancelButton =
        SmallTextButton(17f, 4f, MainGame.controller.getText(TextKey.CANCEL))

    private val errorLabel = TextLabel(
        14f, 62f, 62f, 52f,
        MainGame.controller.getText(TextKey.DAILY_REWARD_FAILED),
        MainGame.label36Params
    ).apply { setWrap(true) }

    init {
        retryButton.setOnClick { checkConnection() }
        cancelButton.setOnClick { goToToday() }
    }

    private fun goToToday() {
        transitionTo(MainGame.dailyChecker.getScreen())
    }

    private fun setButtonsTouchable(touchable: Touchable) {
        retryButton.touchable = touchable
        cancelButton.touchable = touchable
    }

    private fun reconnect() {
        // Nothing happens until the task scheduled with 1000 fires, and the buttons stay locked
        // for that whole time.
        MainGame.controller.scheduleTask(1000) {
            MainGame.dailyChecker.update()
          // The check runs in the background; the views change on the render thread.
          Gdx.app.postRunnable {
            // TODAY and NEW leave this view. ERROR puts back the failure text and unlocks the
            // buttons. Any other state leaves the buttons disabled and the checking text showing.
            when (MainGame.dailyChecker.state) {
                DailyState.TODAY -> transitionTo(MainGame.dailyChecker.getScreen())
                DailyState.NEW -> transitionTo(MainGame.menuScreen.getDailyRewardView())
                DailyState.ERROR -> {
                    errorLabel.setText(
                        MainGame.controller.getText(TextKey.DAILY_REWARD_FAILED)
                    )
                    setButtonsTouchable(Touchable.enabled)
                }
                else             -> {}
            }
          }
        }
    }

    private fun checkConnection() {
        errorLabel.setText(
            MainGame.controller.getText(TextKey.CHECKING_INTERNET)
        )
        // The buttons are locked before reconnect so that a second tap cannot schedule another
        // check while one is pending.
        setButtonsTouchable(Touchable.disabled)
        reconnect()
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        frameImage.addToGroup(groupUI)
        retryButton.addToGroups(groupUI, groupText)
        cancelButton.addToGroups(groupUI, groupText)
        errorLabel.addToGroup(groupText)
    }

    override fun isEnabled() = modal

    /**
     * Each child actor is disposed before the base screen, and the base screen's result is
     * returned.
     */
    override fun dispose(): Boolean {
        frameImage.dispose()
        retryButton.dispose()
        cancelButton.dispose()
        errorLabel.dispose()
        return super.dispose()
    }
}
