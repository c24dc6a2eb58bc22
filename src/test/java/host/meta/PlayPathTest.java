package host.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.daily.view.ClassSelectScreen;
import app.daily.view.MainMenuScreen;
import app.daily.view.ShopScreen;
import app.daily.view.ModeSelectScreen;
import app.daily.view.StageMenuScreen;
import com.veltetec.magicball.actors.player.WarriorPlayer;
import app.progression.CharacterType;
import app.progression.GameMode;
import app.progression.PurchaseState;
import app.progression.Setting;
import com.sun.net.httpserver.HttpServer;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import game.screen.play.PlayScreen;
import game.screens.MainGame;
import host.GameHost;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import scenes.MenuLoadingScreen;
import scenes.StageLoadingScreen;
import scenes.MenuScreen;

import static org.robolectric.Shadows.shadowOf;

/**
 * The way from the menu into a run and back: class select (a locked class opens its store
 * product, a class bought for coins, then selected), mode select, stage select (a locked stage
 * refuses, the leaderboards open, Go), the stage loading after the stage interstitial, and after
 * the run the menu loading after the menu interstitial; with VIP bought (through the billing
 * stand-in) both switches come without an interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayPathTest {
    @Test
    public void classModeStageAndLoadingWithInterstitials() throws Exception {
        // The time server is stopped in the finally block, so a failed assertion still shuts it
        // down before the next test.
        HttpServer timeServer = MetaHost.timeServer(MetaHost.ONE_DAY);
        try {
            GameHost host = MetaHost.startAtMainMenu();

            // Class select: the first class is owned; a locked one opens its store product
            host.tap("button_play");
            assertTrue(current() instanceof ClassSelectScreen);
            // Three steps right from the owned first class reach the class whose Unlock leads to
            // the Druid's store product.
            host.tap("button_right");
            host.tap("button_right");
            host.tap("button_right");
            host.tap("Unlock");
            assertTrue(current() instanceof ShopScreen);
            host.find("Druid class with all Tail upgrades");
            host.tap("Back");
            assertTrue(current() instanceof ClassSelectScreen);

            // A class for coins: too few, so a coin pack is paid through the billing stand-in
            host.tap("button_left");
            host.tap("button_left");
            int coins = coins();
            // The first Buy must fail, so the profile has to hold less than 5000; Yes on the
            // dialog that follows opens the shop.
            assertTrue(coins < 5000);
            host.tap("Buy 5000");
            host.tap("Yes");
            // Two steps right from the first coin pack reach the 10000 pack; no coins arrive until
            // completePurchase is called.
            host.tap("button_right");
            host.tap("button_right");
            host.find("10000 coins");
            host.tap("Buy$3.99");
            host.billing().completePurchase("coins_10000");
            host.tap("Back");
            assertTrue(current() instanceof ClassSelectScreen);
            host.tap("Buy 5000");
            // Worked number: with 300 coins at the start, 300 + 10000 - 5000 = 5300 are left after
            // the class is bought.
            coins += 10000 - 5000;
            assertEquals(coins, coins());
            assertEquals(PurchaseState.PURCHASED, CharacterType.WARRIOR.getState());
            // The purchase state is saved as its enum ordinal; the -1 default fails the check when
            // the key is missing.
            assertEquals(PurchaseState.PURCHASED.ordinal(), MetaHost.store("ACCESSES").getInt("WARRIOR", -1));
            assertEquals(coins, MetaHost.store("PREFERENCES").getInt("CASH", -1));
            host.tap("Select");
            assertEquals(CharacterType.WARRIOR, MainGame.menuScreen.selectedCharacter());

            // Mode select
            assertTrue(current() instanceof ModeSelectScreen);
            host.find("Classic");
            host.tap("button_right");
            host.find("Quick");
            host.tap("Select");
            assertEquals(GameMode.QUICK, MainGame.menuScreen.selectedMode());

            // Stage select: a locked stage refuses; the leaderboards open (signing in first)
            assertTrue(current() instanceof StageMenuScreen);
            host.find("Desert");
            host.tap("button_right");
            // The second stage reads "2.???" while locked, and its Go is disabled; one step left
            // returns to the open first stage.
            host.find("2.???");
            assertTrue(host.find("Go").kind.contains("disabled"));
            host.tap("button_left");
            ShadowActivity activity = shadowOf(host.controller.get());
            host.tap("button_leaderboard");
            ShadowActivity.IntentForResult board = activity.getNextStartedActivityForResult();
            assertNotNull("the leaderboard opens", board);
            // The leaderboard is started for a result with request code 9004, so the game can tell
            // its answer apart.
            assertEquals(9004, board.requestCode);

            // Go: the stage interstitial shows, then the stage loads with the chosen class and mode
            Shows stageAd = spy(host, "stageInterstitialAd");
            host.tap("Go");
            assertEquals(1, stageAd.shown);
            // The ad shows while the menu is still current, before the stage loading begins.
            assertTrue(stageAd.screenAtShow instanceof MenuScreen);
            assertTrue(host.framesUntil(1200, () -> host.screen() instanceof PlayScreen));
            assertTrue(((PlayScreen) host.screen()).getPlayer() instanceof WarriorPlayer);
            // The play screen in use is a ResumableScene, a PlayScreen subclass.
            assertEquals("ResumableScene", host.screen().getClass().getSimpleName());

            // The run ends; its result's exit shows the menu interstitial, then the menu loads
            Shows menuAd = spy(host, "menuInterstitialAd");
            leaveRun(host);
            assertEquals(1, menuAd.shown);
            assertTrue(menuAd.screenAtShow instanceof PlayScreen);

            // VIP bought in the shop (the stand-in completes it): no interstitial either way
            host.tap("button_shop");
            assertTrue(current() instanceof ShopScreen);
            // At most 20 steps left are taken to find the VIP product; the loop stops as soon as
            // its text shows.
            for (int i = 0; i < 20 && !MetaHost.shows(host, "VIP: no ads, and ad rewards for free"); i++) host.tap("button_left");
            host.tap("Buy$4.99");
            host.billing().completePurchase("vip");
            // The VIP purchase is given two frames to apply before the settings and stores are
            // read.
            host.frames(2);
            assertTrue(Setting.VIP.getEnabled());
            assertTrue(MetaHost.store("SETTINGS").getBoolean("VIP", false));
            assertTrue(MetaHost.store("ACCESSES").getBoolean("VIP", false));
            host.tap("Back");
            // This is the same path as before: class, mode and the first stage, with the Warrior
            // already owned.
            host.tap("button_play");
            host.tap("button_right");
            host.tap("Select");
            host.tap("Select");
            // A new spy counts from zero; it wraps whatever listener is set now, including the
            // earlier spy.
            stageAd = spy(host, "stageInterstitialAd");
            host.tap("Go");
            assertTrue(host.framesUntil(1200, () -> host.screen() instanceof PlayScreen));
            // Without VIP the show would already have been counted on the Go tap, so checking
            // after the load is enough.
            assertEquals(0, stageAd.shown);
            menuAd = spy(host, "menuInterstitialAd");
            leaveRun(host);
            assertEquals(0, menuAd.shown);

            host.finish();
        } finally {
            timeServer.stop(0);
        }
    }

    /**
     * Waits for the player's death, refuses the revive offer (VIP revives once at no cost and offers
     * none), and taps the result's exit twice.
     */
    private static void leaveRun(GameHost host) {
        // The wait for the player's death runs unpaced (each frame still 1/60 s of game time)
        host.paced = false;
        // The loop advances 10 frames per step and gives up after 6000 frames (100 s of game
        // time). It stops at a revive offer (Cancel) or at the result (Exit).
        for (int i = 0; i < 6000 && !touchable(host, "Cancel") && !touchable(host, "Exit"); i += 10) {
            // A level-up on the way: the player takes the first card
            if (touchable(host, "button_card")) host.tap("button_card");
            host.frames(10);
        }
        host.paced = true;
        assertTrue(touchable(host, "Cancel") || touchable(host, "Exit"));
        // A revive offer shows only without VIP; two taps of Cancel turn it down.
        if (touchable(host, "Cancel")) {
            host.tap("Cancel");
            host.tap("Cancel");
        }
        // The result's Exit must become touchable within 300 frames of the refusal.
        assertTrue(host.framesUntil(300, () -> touchable(host, "Exit")));
        host.tap("Exit");
        host.tap("Exit");
        // The menu loading follows within 60 frames, and the main menu within 1200 more.
        assertTrue(host.framesUntil(60, () -> host.screen() instanceof MenuLoadingScreen));
        assertTrue(host.framesUntil(1200, () -> host.screen() instanceof MenuScreen
                && MainGame.menuScreen.getCurrent() instanceof MainMenuScreen));
        // Two more frames pass so the menu settles before the caller taps.
        host.frames(2);
    }

    /**
     * The text must match exactly. Labels and items whose kind marks them untouchable or disabled
     * never count.
     */
    private static boolean touchable(GameHost host, String text) {
        return host.items().stream().anyMatch(item -> item.text.equals(text) && !item.kind.startsWith("label")
                && !item.kind.contains("(untouchable)") && !item.kind.contains("(disabled)"));
    }

    /**
     * Counts the shows of one of the launcher's interstitial ads and notes the screen showing
     * then, passing every event on.
     */
    static final class Shows implements InterstitialAdEventListener {
        /**
         * Every event is passed to the ad's own listener, so the game reacts to a show just as it
         * would without the spy.
         */
        private final InterstitialAdEventListener inner;
        int shown;
        Object screenAtShow;

        Shows(InterstitialAdEventListener inner) { this.inner = inner; }

        /**
         * The screen is read at the moment of the show, which is what separates a show before a
         * switch from one after it.
         */
        @Override public void onAdShown() {
            shown++;
            screenAtShow = MainGame.context.getScreen();
            inner.onAdShown();
        }
        @Override public void onAdLoaded() { inner.onAdLoaded(); }
        @Override public void onAdFailedToLoad(AdRequestError error) { inner.onAdFailedToLoad(error); }
        @Override public void onAdDismissed() { inner.onAdDismissed(); }
        @Override public void onAdClicked() { inner.onAdClicked(); }
        @Override public void onLeftApplication() { inner.onLeftApplication(); }
        @Override public void onReturnedToApplication() { inner.onReturnedToApplication(); }
        @Override public void onImpression(ImpressionData data) { inner.onImpression(data); }
    }

    /**
     * The ad is read from a private field of the activity, and its listener from the ad's private
     * "listener" field; renaming either makes field throw IllegalStateException.
     */
    private static Shows spy(GameHost host, String adField) {
        InterstitialAd ad = (InterstitialAd) field(host.controller.get(), adField);
        Shows shows = new Shows((InterstitialAdEventListener) field(ad, "listener"));
        ad.setInterstitialAdEventListener(shows);
        return shows;
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the object's own class, not its superclasses.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int coins() {
        return MainGame.Companion.getCoins();
    }

    private static Object current() {
        return MainGame.menuScreen.getCurrent();
    }
}
