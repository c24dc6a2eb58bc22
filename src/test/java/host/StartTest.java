/*
 * Runs the game from a fresh install through the first-launch path, then starts it again in the
 * same process. The first host runs frames until the menu screen shows, checks that the tutorial
 * view is current, taps its cancel and finishes. A second host must then reach the main menu view,
 * which shows seven buttons.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.daily.view.MainMenuScreen;
import app.daily.view.TutorialScreen;
import app.progression.Setting;
import com.sun.net.httpserver.HttpServer;
import game.screens.MainGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scenes.StageLoadingScreen;
import scenes.MenuScreen;

/**
 * The start from a fresh install: title loading, the first-launch tutorial, whose cancel starts the
 * first run; a second start finds the saved profile and opens the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallReachesTheMenuAndASecondStartFindsTheProfile() {
        // Null when the server could not be started, so it is stopped at the end only if it is not
        // null.
        HttpServer timeServer = GameHost.startTimeServer();
        GameHost host = new GameHost();
        assertTrue(host.framesUntil(6000, () -> host.screen() instanceof MenuScreen));
        assertTrue(MainGame.menuScreen.getCurrent() instanceof TutorialScreen);

        host.tap("button_cancel");
        assertTrue(host.screen() instanceof StageLoadingScreen);
        // This is checked before finish, so the second start sees the first-launch setting already
        // off.
        assertFalse(Setting.FIRST_LAUNCH.getEnabled());
        host.finish();

        GameHost second = new GameHost();
        assertTrue(second.framesUntil(6000, () -> second.screen() instanceof MenuScreen));
        assertTrue(MainGame.menuScreen.getCurrent() instanceof MainMenuScreen);
        // Only items of kind "button" are counted; labels and other items on the screen are not
        // part of the seven.
        assertEquals(7, second.items().stream().filter(item -> item.kind.equals("button")).count());
        second.finish();
        if (timeServer != null) timeServer.stop(0);
    }
}
