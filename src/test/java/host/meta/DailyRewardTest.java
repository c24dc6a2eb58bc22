package host.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.daily.view.DailyErrorView;
import app.daily.view.DailyRewardView;
import app.daily.view.MainMenuScreen;
import com.sun.net.httpserver.HttpServer;
import game.screens.MainGame;
import host.GameHost;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The daily reward's cycle against the time server stand-in on fixed dates: a new date opens the
 * reward view with day 1 in view, its reward is claimed and saved; the next date gives day 2,
 * doubled by the rewarded ad; with the server unreachable the error view shows, a retry while it
 * is still down shows the error again, a retry once it answers opens the reward, and cancel leaves
 * for the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyRewardTest {
    /** The time server's clock: a fixed date the test moves on, or no answer at all (offline). */
    static final class TestClock extends Clock {
        /**
         * Both fields are volatile: the test thread writes them while the server's thread reads
         * them.
         */
        volatile LocalDate date = LocalDate.of(2030, 1, 10);
        volatile boolean offline;

        @Override public ZoneId getZone() { return ZoneOffset.UTC; }
        /**
         * The zone is always UTC, so withZone returns this clock unchanged.
         */
        @Override public Clock withZone(ZoneId zone) { return this; }
        @Override public Instant instant() {
            // Throwing here keeps the server from answering any date.
            if (offline) throw new IllegalStateException("the time server is offline");
            // Every read within one date gives the same instant, the start of that day in UTC.
            return date.atStartOfDay(ZoneOffset.UTC).toInstant();
        }
    }

    @Test
    public void dailyRewardCycle() throws Exception {
        TestClock clock = new TestClock();
        HttpServer server = MetaHost.timeServer(clock);
        try {
            // First launch on Jan 10: the tutorial comes first; its cancel starts the first run
            GameHost host = MetaHost.start();
            // The first launch records its date with no reward; the tutorial's cancel leaves it.
            host.tap("button_cancel");
            host.finish();

            // Jan 11: a new day opens the reward view on day 1, shown in view; its claim pays 100
            clock.date = LocalDate.of(2030, 1, 11);
            host = MetaHost.start();
            assertTrue(MainGame.menuScreen.getCurrent() instanceof DailyRewardView);
            assertStripShows(host, "1");
            int coins = MainGame.Companion.getCoins();
            // The frames let the view finish opening before the claim is tapped.
            host.frames(60);
            host.tap("Claim 100");
            assertEquals(coins + 100, MainGame.Companion.getCoins());
            assertEquals(coins + 100, MetaHost.store("PREFERENCES").getInt("CASH", -1));
            // REWARD_DAY moves on to the next day to claim: 2 after day 1.
            assertEquals(2, MetaHost.store("PREFERENCES").getInt("REWARD_DAY", -1));
            assertEquals(111, MetaHost.store("PREFERENCES").getInt("REWARD_CODE", -1));
            assertTrue(host.framesUntil(200, () -> MainGame.menuScreen.getCurrent() instanceof MainMenuScreen));
            host.finish();

            // Jan 12, server down: the error view; a retry while it is down shows the error again
            clock.date = LocalDate.of(2030, 1, 12);
            clock.offline = true;
            host = MetaHost.start();
            assertTrue(MainGame.menuScreen.getCurrent() instanceof DailyErrorView);
            host.tap("Retry");
            host.find("Checking the internet connection...");
            // A final copy for the lambda, since host is reassigned between starts.
            GameHost h = host;
            assertTrue(host.framesUntil(300, () -> MetaHost.shows(h, "Could not check the date. Connect to the internet to get your daily reward.")));
            assertTrue(MainGame.menuScreen.getCurrent() instanceof DailyErrorView);

            // Server back: retry opens day 2, claimed doubled by the rewarded ad
            clock.offline = false;
            host.tap("Retry");
            assertTrue(host.framesUntil(300, () -> MainGame.menuScreen.getCurrent() instanceof DailyRewardView));
            // Two frames let the strip lay out before its positions are measured.
            host.frames(2);
            assertStripShows(host, "2");
            host.frames(60);
            coins = MainGame.Companion.getCoins();
            // 400 is day 2's reward doubled by the rewarded ad.
            host.tap("Claim 400");
            assertEquals(coins + 400, MainGame.Companion.getCoins());
            assertEquals(coins + 400, MetaHost.store("PREFERENCES").getInt("CASH", -1));
            assertEquals(3, MetaHost.store("PREFERENCES").getInt("REWARD_DAY", -1));
            assertEquals(112, MetaHost.store("PREFERENCES").getInt("REWARD_CODE", -1));
            assertTrue(host.framesUntil(200, () -> MainGame.menuScreen.getCurrent() instanceof MainMenuScreen));
            host.finish();

            // Jan 13, server down again: cancel leaves the error view for the main menu, no reward
            clock.date = LocalDate.of(2030, 1, 13);
            clock.offline = true;
            host = MetaHost.start();
            assertTrue(MainGame.menuScreen.getCurrent() instanceof DailyErrorView);
            host.tap("Cancel");
            assertTrue(MainGame.menuScreen.getCurrent() instanceof MainMenuScreen);
            // A cancelled day claims nothing, so the saved day stays 3.
            assertEquals(3, MetaHost.store("PREFERENCES").getInt("REWARD_DAY", -1));
            host.finish();
        } finally {
            // Stopped even on failure, so the next test can bind its own server.
            server.stop(0);
        }
    }

    /**
     * The strip opens at its start: day 1 whole and centred on the 720 px screen, and the day to
     * claim whole in view.
     */
    private static void assertStripShows(GameHost host, String day) {
        GameHost.Item first = host.find("1");
        // Day 1's centre must lie within 8 px of 360, half of the 720 px width.
        assertEquals("day 1 centred: " + first, GameHost.WIDTH / 2f, first.x + first.width / 2f, 8f);
        GameHost.Item today = host.find(day);
        // Whole in view: the left edge is at 0 or more and the right edge at the width or less.
        assertTrue("day " + day + " in view: " + today, today.x >= 0 && today.x + today.width <= GameHost.WIDTH);
    }
}
