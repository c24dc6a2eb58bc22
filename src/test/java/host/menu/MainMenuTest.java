package host.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.daily.view.AboutScreen;
import app.daily.view.ClassSelectScreen;
import app.daily.view.LootBoxScreen;
import app.daily.view.MainMenuScreen;
import app.daily.view.PowerUpsMenuScreen;
import app.daily.view.OptionsScreen;
import app.daily.view.RateScreen;
import app.daily.view.ShopScreen;
import app.daily.view.StatsScreen;
import app.daily.view.TutorialScreen;
import host.GameHost;

/**
 * The main menu's two pages (issue 16 item 1): each button of the first page and of the second
 * opens its screen when tapped where it is drawn (achievements: the sign-in, then the Play Games
 * achievements screen; rate: the prompt, whose button opens the store page; about: the game's
 * name and version), "more" and "back" switch the pages, and every place on the screen where a
 * page button answers lies where that button is drawn, with no button of the hidden page among them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * Atlas image names, as Menus.imageName reads them from each button.
     */
    private static final List<String> FIRST_PAGE =
            Arrays.asList("button_play", "button_shop", "button_power_ups", "button_settings", "button_more");
    private static final List<String> SECOND_PAGE = Arrays.asList("button_achievement", "button_rate",
            "button_tutorial", "button_statistic", "button_authors", "button_back");

    @Test
    public void eachButtonOfBothPagesOpensItsScreenWhereItIsDrawn() {
        HttpServer timeServer = Menus.timeServer();
        try {
            GameHost host = Menus.toMainMenu();

            // Exactly the first page answers: none of the second page's buttons takes a touch
            // anywhere.
            assertEquals(new HashSet<>(FIRST_PAGE), answeringPageButtons());
            opens(host, "button_play", ClassSelectScreen.class);
            opens(host, "button_shop", ShopScreen.class);
            opens(host, "button_power_ups", PowerUpsMenuScreen.class);
            opens(host, "button_settings", OptionsScreen.class);
            // This button is in neither page list, so the scan ignores it, but it still has to
            // open its screen.
            opens(host, "button_loot_box_notify", LootBoxScreen.class);

            Menus.tapDrawn(host, "button_more");
            // The page switch gets 30 frames before the screen is scanned.
            host.frames(30);
            assertEquals(new HashSet<>(SECOND_PAGE), answeringPageButtons());
            opens(host, "button_statistic", StatsScreen.class);

            // Rate opens the game's store page, and the prompt is not asked again
            ShadowActivity activity = shadowOf(host.controller.get());
            Menus.tapDrawn(host, "button_rate");
            assertTrue(Menus.view() instanceof RateScreen);
            host.tap("Rate");
            Intent store = activity.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.veltetec.magicball", store.getDataString());
            // The default is false, so only a saved true passes.
            assertTrue(Menus.store("SETTINGS").getBoolean("RATE", false));
            host.tap("Back");

            // About: the game's name, its version and a word for the player
            Menus.tapDrawn(host, "button_authors");
            assertTrue(Menus.view() instanceof AboutScreen);
            for (String text : new String[]{"The Game", "Version 1.2.2", "Thank you for playing!"}) {
                assertTrue(text, host.items().stream().anyMatch(item -> item.text.equals(text)));
            }
            host.tap("Back");

            Menus.tapDrawn(host, "button_tutorial");
            assertTrue(Menus.view() instanceof TutorialScreen);
            host.tap("button_cancel");
            assertTrue(Menus.view() instanceof MainMenuScreen);

            // Achievements: the first tap signs the player in, and the achievements screen opens
            assertNull(Menus.read(host.controller.get(), "achievementsClient"));
            Menus.tapDrawn(host, "button_achievement");
            assertNotNull(Menus.read(host.controller.get(), "achievementsClient"));
            ShadowActivity.IntentForResult achievements = activity.getNextStartedActivityForResult();
            assertNotNull(achievements);
            // The request code the game passes with the achievements intent.
            assertEquals(9003, achievements.requestCode);
            // The achievements screen is an activity, so the menu stays on the main menu.
            assertTrue(Menus.view() instanceof MainMenuScreen);

            Menus.tapDrawn(host, "button_back");
            host.frames(30);
            assertEquals(new HashSet<>(FIRST_PAGE), answeringPageButtons());
            opens(host, "button_settings", OptionsScreen.class);
            host.finish();
        } finally {
            if (timeServer != null) timeServer.stop(0);
        }
    }

    /** Taps the button where it is drawn, sees its screen open, and goes back to the main menu. */
    private static void opens(GameHost host, String button, Class<?> screen) {
        Menus.tapDrawn(host, button);
        // On failure the message names the screen that opened instead.
        assertTrue(button + " opens " + screen.getSimpleName() + ", not " + Menus.view().getClass().getSimpleName(),
                screen.isInstance(Menus.view()));
        host.tap("Back");
        assertTrue(Menus.view() instanceof MainMenuScreen);
    }

    /**
     * The main menu's page buttons that answer a touch somewhere on the screen (looked for every 8
     * pixels); each place where one answers must lie where it is drawn.
     */
    private static Set<String> answeringPageButtons() {
        Stage stage = Menus.layer();
        Set<String> answering = new HashSet<>();
        // A button smaller than 8 pixels in both directions can fall between samples and go
        // unseen.
        for (int y = 0; y < GameHost.HEIGHT; y += 8) {
            for (int x = 0; x < GameHost.WIDTH; x += 8) {
                Vector2 point = stage.screenToStageCoordinates(new Vector2(x, y));
                Actor hit = stage.hit(point.x, point.y, true);
                while (hit != null && !(hit instanceof Button)) hit = hit.getParent();
                if (hit == null) continue;
                String name = Menus.imageName((Button) hit);
                if (!FIRST_PAGE.contains(name) && !SECOND_PAGE.contains(name)) continue;
                float[] r = Menus.drawn(hit);
                // One pixel of slack at each edge for rounding: a button drawn at x 100 with width
                // 50 may answer from 99 to 151.
                assertFalse(name + " answers at (" + x + ", " + y + ") but is drawn at " + Arrays.toString(r),
                        x < r[0] - 1 || x > r[0] + r[2] + 1 || y < r[1] - 1 || y > r[1] + r[3] + 1);
                answering.add(name);
            }
        }
        return answering;
    }
}
