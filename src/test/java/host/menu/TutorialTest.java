package host.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.daily.view.MainMenuScreen;
import app.daily.view.TutorialScreen;
import game.screens.MainGame;
import host.GameHost;
import scenes.StageLoadingScreen;
import scenes.MenuScreen;

/**
 * The tutorial (issue 16 jobs): at first launch its eleven pages lead to "Play", which saves that
 * the tutorial was seen and starts the first run; opened from the main menu's second page, the
 * same pages lead "Back" to the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    @Test
    public void firstLaunchPagesLeadToPlayAndTheMenusTutorialBack() {
        HttpServer timeServer = Menus.timeServer();
        try {
            GameHost first = new GameHost();
            assertTrue(first.framesUntil(6000, () -> first.screen() instanceof MenuScreen));
            // At first launch the menu opens on the tutorial instead of the main menu.
            assertTrue(MainGame.menuScreen.getCurrent() instanceof TutorialScreen);
            pageThrough(first, "Play");
            first.tap("Play");
            // "Play" switches to the stage loading screen at once, with no frames in between.
            assertTrue(first.screen() instanceof StageLoadingScreen);
            // The default of true means a missing key fails the check.
            assertFalse(Menus.store("SETTINGS").getBoolean("FIRST_LAUNCH", true));
            first.finish();

            // A second start reads the saved flag and opens the main menu.
            GameHost host = new GameHost();
            assertTrue(host.framesUntil(6000, () -> host.screen() instanceof MenuScreen));
            assertTrue(Menus.view() instanceof MainMenuScreen);
            Menus.tapDrawn(host, "button_more");
            // The frames let the second page show before its buttons are tapped.
            host.frames(30);
            Menus.tapDrawn(host, "button_tutorial");
            assertTrue(Menus.view() instanceof TutorialScreen);
            pageThrough(host, "Back");
            host.tap("Back");
            assertTrue(Menus.view() instanceof MainMenuScreen);
            host.finish();
        } finally {
            if (timeServer != null) timeServer.stop(0);
        }
    }

    /** From the first page to the last with "Next"; the last page's button reads [last]. */
    private static void pageThrough(GameHost host, String last) {
        // The counter reads "1/11" to "11/11", one "Next" per page.
        assertTrue(shows(host, "1/11"));
        for (int page = 2; page <= 11; page++) {
            host.tap("Next");
            assertTrue(shows(host, page + "/11"));
        }
        // The last page has no "Next"; its button ends the tutorial.
        assertFalse(shows(host, "Next"));
        assertTrue(shows(host, last));
    }

    private static boolean shows(GameHost host, String text) {
        return host.items().stream().anyMatch(item -> item.text.equals(text));
    }
}
