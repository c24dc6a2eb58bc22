package host.meta;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import host.GameHost;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.BindException;
import java.time.Clock;
import org.robolectric.RuntimeEnvironment;
import scenes.MenuScreen;
import timeserver.TimeServer;

/** What the menu tests share: starting the game, the saved stores and the billing stand-in. */
final class MetaHost {
    /** The date the time server answers in the tests of the other menus: one day for all their starts. */
    static final Clock ONE_DAY = Clock.fixed(java.time.Instant.parse("2030-03-01T12:00:00Z"), java.time.ZoneOffset.UTC);

    private MetaHost() {
    }

    /** Starts the game and runs the title loading until the menu shows. */
    static GameHost start() {
        GameHost host = new GameHost();
        assertTrue(host.framesUntil(6000, () -> host.screen() instanceof MenuScreen));
        // Two frames let the menu's first view settle before tests read or tap it.
        host.frames(2);
        return host;
    }

    /**
     * A fresh install to the main menu: the first launch's tutorial is closed (which starts the
     * first run), then the game starts again, as a player does, and opens the main menu.
     */
    static GameHost startAtMainMenu() {
        GameHost first = start();
        // Cancelling the tutorial saves the first launch. The run it starts is ended unplayed, and
        // the next start opens the main menu.
        first.tap("button_cancel");
        first.finish();
        return start();
    }

    /**
     * Binds the server_time_url port with the given clock, waiting while another run holds it: a
     * server of another run could answer another date between the starts of one test.
     */
    static HttpServer timeServer(Clock clock) throws InterruptedException, IOException {
        // Up to 300 tries a second apart, about five minutes, before the BindException is
        // rethrown.
        for (int i = 0; ; i++) {
            try {
                return TimeServer.start(TimeServer.DEFAULT_PORT, clock);
            } catch (BindException taken) {
                if (i == 300) throw taken;
                Thread.sleep(1000);
            }
        }
    }

    /** One of the game's saved stores (SETTINGS, PREFERENCES, ACCESSES, POWER_UPS, STATISTICS). */
    static SharedPreferences store(String name) {
        // Read through the test's application, so the values the game saved during this test are
        // seen.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Whether a visible item reads the text. */
    static boolean shows(GameHost host, String text) {
        // Exact match: a label must read the whole text.
        return host.items().stream().anyMatch(item -> item.text.equals(text));
    }
}
