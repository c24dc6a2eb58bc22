package host.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.daily.view.DailyRewardView;
import app.daily.view.MainMenuScreen;
import app.daily.view.StatsScreen;
import app.game.GameState;
import game.screen.play.PlayScreen;
import game.screens.MainGame;
import host.GameHost;
import scenes.MenuScreen;

/**
 * Statistics after a run (issue 16 jobs): the first run is played until the player falls (its
 * level-up cards are taken as they come), the revive is refused and the results left; back in
 * the menu (after the day's reward), the statistics screen shows the run's game and the enemies it defeated, as saved.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    @Test
    public void statisticsShowTheRunJustPlayed() {
        HttpServer timeServer = Menus.timeServer();
        try {
            // A fresh install: the first launch shows the tutorial, whose cancel starts the first
            // run.
            GameHost host = new GameHost();
            assertTrue(host.framesUntil(6000, () -> host.screen() instanceof MenuScreen));
            host.tap("button_cancel");
            assertTrue(host.framesUntil(6000, () -> host.screen() instanceof PlayScreen));
            host.paced = false;
            // The cap of 36000 frames bounds the run. While "Revive" shows or the run is resuming,
            // nothing is tapped.
            assertTrue(host.framesUntil(36000, () -> {
                if (!shows(host, "Revive") && MainGame.stageScreen.getState() != GameState.RESUME) {
                    // A level-up card is taken when shown; otherwise a run on standby gets a
                    // touch.
                    if (shows(host, "button_card")) host.tap("button_card");
                    else if (MainGame.stageScreen.getState() == GameState.STANDBY) host.tap(360, 1000);
                }
                return shows(host, "Revive");
            }));
            // The kill count is read at the fall, so the saved total can be compared with it.
            int kills = MainGame.stageScreen.getPlayer().getKillCounter();
            assertTrue(host.framesUntil(300, () -> pressable(host, "Cancel")));
            host.tap("Cancel");
            host.tap("Cancel");
            assertTrue(host.framesUntil(300, () -> pressable(host, "Exit")));
            host.tap("Exit");
            host.tap("Exit");
            assertTrue(host.framesUntil(6000, () -> host.screen() instanceof MenuScreen));
            // Pacing is restored for the menus.
            host.paced = true;
            // The day's reward, not claimed at the first launch, comes first
            assertTrue(Menus.view() instanceof DailyRewardView);
            // Only the claim leads on to the main menu.
            assertTrue(host.framesUntil(300, () -> pressable(host, "Claim 100")));
            host.tap("Claim 100");
            assertTrue(host.framesUntil(300, () -> Menus.view() instanceof MainMenuScreen));

            Menus.tapDrawn(host, "button_more");
            host.frames(30);
            Menus.tapDrawn(host, "button_statistic");
            assertTrue(Menus.view() instanceof StatsScreen);
            assertTrue(shows(host, "Games: 1"));
            assertTrue(shows(host, "Enemies defeated: " + kills));
            // The missing-key default of 0 fails the check for one game. For enemies it is -1, so
            // a missing key cannot pass as a run with no kills.
            assertEquals(1, Menus.store("STATISTICS").getInt("TOTAL_GAME", 0));
            assertEquals(kills, Menus.store("STATISTICS").getInt("TOTAL_ENEMY", -1));
            host.finish();
        } finally {
            if (timeServer != null) timeServer.stop(0);
        }
    }

    /** Whether a button that reads [text] shows and takes touches. */
    private static boolean pressable(GameHost host, String text) {
        return host.items().stream().anyMatch(item -> item.text.equals(text) && item.kind.equals("button"));
    }

    /** Whether a visible item reads [text] (the statistics label: one of its lines). */
    private static boolean shows(GameHost host, String text) {
        // The trailing space keeps a prefix from matching: "Games: 1 " is not found in "Games: 10
        // ".
        return host.items().stream().anyMatch(item -> item.text.equals(text) || item.text.contains(text + " "));
    }
}
