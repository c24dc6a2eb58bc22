/*
 * Shows the revive offer after a death: one button plays a rewarded ad and revives the player, and
 * the other refuses and ends the run as a defeat. Refusing needs two taps, and the first tap only
 * shows a hint. Both paths start the revive slide and a closing action with 34 before the panel
 * goes away. addWithText attaches the actors and starts the icon animation, and dispose releases
 * them.
 */
package app.scene

import app.anim.ClosePanelAction
import app.anim.ReviveSlideAction
import app.anim.ViewClosingAction
import app.effect.GemIcon
import app.game.SpriteAnimation
import app.progression.TextKey
import app.ui.AdButton
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame
import ui.label.CenterTextLabel
import ui.label.TextLabel

class ReviveScreen : PausablePanel() {
    /**
     * Set by the first cancel tap; while it is set, the next tap confirms the refusal.
     */
    private var refusePending = false

    val frame = TextureActor(-82f, 32f, MainGame.atlasUIGeneral.findRegion("frame"))
    val reviveButton = AdButton(-75f, 36f, MainGame.controller.getText(TextKey.REVIVE))
    val cancelButton = SmallTextButton(-73f, 4f, MainGame.controller.getText(TextKey.CANCEL))
    val watchAdsLabel = TextLabel(-75f, 62f, 60f, 36f, MainGame.controller.getText(TextKey.WATCH_ADS_REVIVE), MainGame.label24Border2Params)
    val reviveIcon = GemIcon(SpriteAnimation(MainGame.atlasUIStage.findRegion("revive"), 10, 10f), -57f, 99f, 0)

    init {
        watchAdsLabel.setCentered(true)
        reviveButton.setOnClick { revivePlayer() }
        cancelButton.setOnClick { onRefuseTap() }
    }

    /**
     * On the confirmed refusal the blackout is removed and the run ends as a defeat before the
     * panel closes.
     */
    private fun onRefuseTap() {
        if (refusePending) {
            isBlackout = false
            MainGame.stageScreen.player.finishGame(false)
            ReviveSlideAction(this).start()
            ClosePanelAction(this, 34f).start()
        } else {
            refusePending = true
            CenterTextLabel(Vector2(0f, 32f), MainGame.controller.getText(TextKey.TAP_REFUSE))
                .addToGroup(MainGame.stageScreen.textGroup)
        }
    }

    /**
     * The revive and the closing run inside the callback passed to showRewardedAd, so nothing
     * changes here until the ad flow invokes it.
     */
    private fun revivePlayer() {
        MainGame.controller.showRewardedAd {
            MainGame.stageScreen.player.revive()
            ReviveSlideAction(this).start()
            ViewClosingAction(this, 34f).start()
        }
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        frame.addToGroup(groupUI)
        reviveButton.addToGroups(groupUI, groupText)
        cancelButton.addToGroups(groupUI, groupText)
        watchAdsLabel.addToGroup(groupText)
        // The revive icon animates only from this point, once the panel is attached.
        reviveIcon.start()
        ReviveSlideAction(this).start()
    }

    /**
     * Releases the frame, both buttons, the label and the animated icon, then returns the parent's
     * result.
     */
    override fun dispose(): Boolean {
        frame.dispose()
        reviveButton.dispose()
        cancelButton.dispose()
        watchAdsLabel.dispose()
        reviveIcon.dispose()
        return super.dispose()
    }

}
