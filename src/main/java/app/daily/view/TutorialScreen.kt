/*
 * Pages through 11 tutorial images with matching texts and a "n/11" counter. currentPage is the
 * one-based number of the page shown, which is also the index of the next page to load. On the
 * last page the Next button reads PLAY during first launch and BACK otherwise. Pressing it again,
 * or pressing cancel, rewinds to page one. On first launch it then marks the tutorial seen and
 * requests an interstitial; otherwise it returns to the main menu.
 */
package app.daily.view

import app.progression.LevelKey
import app.progression.TextKey
import app.progression.Setting
import app.progression.Tutorial
import app.ui.AtlasButton
import app.ui.DefaultTextButton
import app.ui.upgrade.TextureActor
import app.ui.upgrade.TextureFrameActor
import ui.label.TextLabel
import game.screens.MainGame
import com.badlogic.gdx.scenes.scene2d.Group

class TutorialScreen : BaseScreen() {

    // Number of tutorial pages
    private val pageCount = 11
    /**
     * Both arrays are indexed 0 to pageCount-1, so Tutorial needs at least that many values.
     */
    private val pageTextures = Array(pageCount) { index -> MainGame.atlasUIMenu.findRegion("tutorial", index) }
    private val pageTitles = Array(pageCount) { index -> Tutorial.values()[index].text }
    private val frameImage = TextureActor(8f, 32f, MainGame.atlasUIGeneral.findRegion("frame"))
    private val pageImage = TextureFrameActor(4f, 82f, 12, pageTextures[0])
    private val cancelButton = AtlasButton(66f, MainGame.context.getSnappedOffset(24f), MainGame.atlasUIGeneral, "button_cancel", MainGame.buttonAlternativeSound)
    private val nextButton = DefaultTextButton(15f, 4f, MainGame.controller.getText(TextKey.NEXT))
    private val pageCounter = TextLabel(50f, MainGame.context.getSnappedOffset(16f), 16f, 8f, "1/${pageTextures.size}", MainGame.label48Params)
    private val titleLabel = TextLabel(14f, 40f, 62f, 40f, pageTitles[0], MainGame.label36Params)

    /**
     * Starts at 1 because page 0 is already set by the constructors.
     */
    private var currentPage = 1
    override fun isEnabled() = false

    init {
        titleLabel.setWrap(true)
        cancelButton.setOnClick { onCancelPressed() }
        nextButton.setOnClick { showNextPage() }
    }

    private fun onCancelPressed() {
        // Setting 0 and calling showNextPage shows page 0 and leaves currentPage at 1 with the
        // counter at "1/11". The label reset then undoes the PLAY or BACK text set on the last
        // page.
        currentPage = 0
        showNextPage()
        nextButton.setLabelText(MainGame.controller.getText(TextKey.NEXT))
        if (Setting.FIRST_LAUNCH.enabled) {
            markTutorialSeen()
        } else {
            transitionTo(MainGame.menuScreen.mainMenuScreen())
        }
    }

    private fun showNextPage() {
        // At currentPage 10, index 10 is shown and currentPage becomes 11, which equals the size,
        // so the label switches. The next press at 11 falls to the else branch.
        if (currentPage < pageTextures.size) {
            pageImage.setTexture(pageTextures[currentPage])
            titleLabel.setText(pageTitles[currentPage])
            currentPage++
            pageCounter.setText("$currentPage/${pageTextures.size}")
            if (currentPage == pageTextures.size) {
                if (Setting.FIRST_LAUNCH.enabled) {
                    nextButton.setLabelText(MainGame.controller.getText(TextKey.PLAY))
                } else {
                    nextButton.setLabelText(MainGame.controller.getText(TextKey.BACK))
                }
            }
        } else {
            onCancelPressed()
        }
    }

    private fun markTutorialSeen() {
        // The flag is cleared in memory and also written to settings under the setting's name.
        Setting.FIRST_LAUNCH.setEnabled(false)
        MainGame.settings.putBoolean(Setting.FIRST_LAUNCH.name, false)
        MainGame.controller.showStageInterstitial(MainGame.context)
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        frameImage.addToGroup(groupUI)
        pageImage.addToGroup(groupUI)
        cancelButton.addToGroup(groupUI)
        nextButton.addToGroups(groupUI, groupText)
        pageCounter.addToGroup(groupText)
        titleLabel.addToGroup(groupText)
    }

    override fun dispose(): Boolean {
        frameImage.dispose()
        pageImage.dispose()
        cancelButton.dispose()
        nextButton.dispose()
        pageCounter.dispose()
        titleLabel.dispose()
        return super.dispose()
    }

}
