package scenes

import app.hud.ScreenColor
import app.title.LoadingView
import game.screens.BaseScreen
import game.screens.MainGame

/**
 * A screen that only hosts a loading view, as MainGame does for the title. The view starts its
 * loading when it is added, so it is added when the screen is shown, not when it is created: the
 * screen is made while the previous one still uses the assets the view disposes.
 */
abstract class LoadingScreen(private val view: LoadingView) : BaseScreen(MainGame.context, ScreenColor(0f, 0f, 0f)) {

    override fun show() {
        // The parent check keeps a repeated show() from adding the view, and starting its loading,
        // a second time.
        if (view.parent == null) view.addTo(rootGroup)
    }

    override fun render(delta: Float) {
        super.render(delta)
        uiStage.drawAndAct()
    }

    override fun dispose() {
        view.remove()
        super.dispose()
    }
}
