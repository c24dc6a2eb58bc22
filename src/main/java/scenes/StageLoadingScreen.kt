package scenes

import app.title.StageLoadingView

/** The screen between the menu and a stage: its view loads the chosen stage and then shows it. */
class StageLoadingScreen : LoadingScreen(StageLoadingView())
