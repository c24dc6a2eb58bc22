/*
 * Builds a fixed information page from localized texts: the frame goes into the UI group, the
 * labels go into the text group, and the back button uses both. addWithText places everything on
 * screen, and dispose releases each part before the base class. The back button hands both groups
 * to the main menu screen, which then replaces this one.
 */
package app.daily.view

import app.progression.TextKey
import app.ui.upgrade.TextureActor
import app.ui.SmallTextButton
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame
import ui.label.TextLabel

/**
 * Static screen with a frame, three labels and a back button; isEnabled always returns true, so
 * the purchase view may open over it.
 */
class AboutScreen : BaseScreen() {
    private val enabled = true

    private val frameImage: TextureActor
    private val appNameLabel: TextLabel
    private val versionLabel: TextLabel
    private val developersLabel: TextLabel

    private val backButton: SmallTextButton

    init {
        val frameRegion = MainGame.atlasUIGeneral.findRegion("frame")
        frameImage = TextureActor(8f, 32f, frameRegion)

        backButton = SmallTextButton(17f, 4f, MainGame.controller.getText(TextKey.BACK))

        appNameLabel = TextLabel(14f, 100f, 62f, 14f,
                MainGame.controller.getText(TextKey.APP_NAME), MainGame.label80Params)
        versionLabel = TextLabel(22f, 86f, 46f, 10f,
                MainGame.controller.getText(TextKey.VERSION), MainGame.label36Params)
        developersLabel = TextLabel(14f, 38f, 62f, 40f,
                MainGame.controller.getText(TextKey.DEVELOPERS), MainGame.label48Params)

        // Only the app name label is centered; the version and developers labels keep TextLabel's
        // default alignment.
        appNameLabel.setCentered(true)

        backButton.setOnClick {
            // transitionTo needs groupUI and groupText, which addWithText stores, so the button
            // works only once the screen has been added.
            transitionTo(MainGame.menuScreen.mainMenuScreen())
        }
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        // super must run first: it stores both groups and registers this screen as current before
        // any child is added.
        super.addWithText(groupUI, groupText)
        frameImage.addToGroup(groupUI)
        // The button draws its image in the UI layer and its label in the text layer, so it needs
        // both groups.
        backButton.addToGroups(groupUI, groupText)
        appNameLabel.addToGroup(groupText)
        versionLabel.addToGroup(groupText)
        developersLabel.addToGroup(groupText)
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun dispose(): Boolean {
        frameImage.dispose()
        backButton.dispose()
        appNameLabel.dispose()
        versionLabel.dispose()
        developersLabel.dispose()
        return super.dispose()
    }
}
