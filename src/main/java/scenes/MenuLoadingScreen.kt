package scenes

import app.title.MenuLoadingView

/** The screen between a finished stage and the menu: its view reloads the menu and then shows it. */
class MenuLoadingScreen : LoadingScreen(MenuLoadingView())
