/*
 * Shows a panel that offers a gem's coin amount in return for watching a rewarded ad. addWithText
 * puts the frame and buttons into the UI group and their text into the text group, then starts the
 * shine, the gem animation and a sweep; remove detaches the same pieces before the base removal.
 * Claim runs the ad, and its callback adds the coins and closes the panel. Cancel needs two taps:
 * the first only shows a refuse prompt, and the second closes the panel.
 */
package app.scene

import app.anim.PanelSweepAction
import app.anim.ViewClosingAction
import app.game.SpriteAnimation
import app.effect.GemIcon
import app.progression.Gem
import app.progression.TextKey
import app.ui.AdButton
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import app.ui.upgrade.TextureFrameActor
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame
import ui.action2.ShineAction
import ui.label.CenterTextLabel
import ui.label.TextLabel

class ClaimPanel(index: Int) : PausablePanel() {

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        frame.addToGroup(groupUI)
        claimButton.addToGroups(groupUI, groupText)
        cancelButton.addToGroups(groupUI, groupText)
        watchAdsLabel.addToGroup(groupText)
        shine.start()
        gemIcon.start()
        PanelSweepAction(this).start()
    }

    override fun remove(): Boolean {
        frame.remove()
        claimButton.remove()
        cancelButton.remove()
        watchAdsLabel.remove()
        shine.remove()
        gemIcon.remove()
        return super.remove()
    }

    /**
     * index must lie within Gem.values(), or construction throws; the same index also picks the
     * "gem" atlas frame for the icon.
     */
    private val gem = Gem.values()[index]
    private val gemAmount = gem.value

    val frame = TextureActor(-82f, 32f, MainGame.atlasUIGeneral.findRegion("frame"))

    /**
     * The amount goes into the claim text's format slot with a leading space, so an amount of 50
     * fills it as " 50".
     */
    val claimButton = AdButton(-75f, 36f, String.format(MainGame.controller.getText(TextKey.CLAIM), " $gemAmount" ))

    val cancelButton = SmallTextButton(-73f, 4f, MainGame.controller.getText(TextKey.CANCEL))

    val watchAdsLabel = TextLabel(-75f, 62f, 60f, 38f,
            String.format(MainGame.controller.getText(TextKey.WATCH_ADS_GEM), MainGame.controller.getText(gem.titleKey), gemAmount),
            MainGame.label30Params)

    val shine = ShineAction(-89f, 64f)

    val gemIcon = GemIcon(SpriteAnimation(MainGame.atlasUIStage.findRegion("gem", index), 17, 30f), -51f, 101f, 60)

    /**
     * Never reset, so once the first cancel has shown the prompt, every later cancel closes the
     * panel.
     */
    private var refuseTapped = false

    private fun grantReward() {
        MainGame.controller.showRewardedAd {
            val player = MainGame.stageScreen.player
            // The gem's coins are added to the player's coins.
            player.coin = player.coin + gemAmount
            // The panel closes only from inside this ad callback, after the coins are added.
            playExitEffects()
        }
    }

    private fun handleCancel() {
        if (refuseTapped) {
            playExitEffects()
        } else {
            refuseTapped = true
            CenterTextLabel(Vector2(0f, 32f), MainGame.controller.getText(TextKey.TAP_REFUSE))
                    .addToGroup(MainGame.stageScreen.textGroup)
        }
    }

    private fun playExitEffects() {
        PanelSweepAction(this).start()
        ViewClosingAction(this, 34f).start()
    }

    init {
        claimButton.setIcon(TextureFrameActor(17f, 13f, MainGame.atlasUIGeneral.findRegion("icon_coin")))
        watchAdsLabel.setWrap(true)
        claimButton.setOnClick { grantReward() }
        cancelButton.setOnClick { handleCancel() }
    }
}
