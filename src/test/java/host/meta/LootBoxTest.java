package host.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.daily.view.CoinPurchaseDialog;
import app.daily.view.LootBoxScreen;
import app.daily.view.ShopScreen;
import app.progression.CharacterType;
import app.progression.PurchaseState;
import app.progression.WeaponType;
import com.badlogic.gdx.math.MathUtils;
import com.sun.net.httpserver.HttpServer;
import game.screens.MainGame;
import host.GameHost;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The loot box from the main menu: the profile's boxes opened (a class card, an evolution card),
 * one more claimed by the rewarded ad and opened (a coin card), too few coins for a box (the
 * not-enough-coins dialog, No, then Yes to the shop for a coin pack paid through the billing
 * stand-in), and a box bought for coins and opened. Each card's gain is read from the saved
 * stores. Before each box opens, libGDX's random source is seeded so that the card kinds come out
 * in this order (the seeds give the same roll whether or not a click sound's pitch draws first);
 * the weapon-level (iron) card is not rolled here.
 */
@RunWith(RobolectricTestRunner.class)
public class LootBoxTest {
    @Test
    public void openClaimByAdAndBuyLootBoxes() throws Exception {
        // One fixed date for both starts, so the second start finds no new day and opens the main
        // menu.
        HttpServer timeServer = MetaHost.timeServer(MetaHost.ONE_DAY);
        try {
            GameHost host = MetaHost.startAtMainMenu();
            int boxes = boxes();
            // The counts below depend on this profile: two boxes and no coins.
            assertEquals(2, boxes);
            int coins = coins();
            assertEquals(0, coins);

            host.tap("button_loot_box_notify");
            assertTrue(current() instanceof LootBoxScreen);

            // A class card: a locked class becomes owned
            long locked = lockedClasses();
            // Seed 18 rolls a class card, drawn violet.
            open(host, 18, "button_card_violet");
            assertEquals(locked - 1, lockedClasses());
            // This assumes the only purchased class other than NOVICE is the one just won.
            CharacterType won = Arrays.stream(CharacterType.values())
                    .filter(c -> c.getState() == PurchaseState.PURCHASED && c != CharacterType.NOVICE).findFirst().get();
            assertEquals(PurchaseState.PURCHASED.ordinal(), MetaHost.store("ACCESSES").getInt(won.name(), -1));
            // LOOT_BOX is saved one lower after each box is opened.
            assertEquals(boxes - 1, MetaHost.store("PREFERENCES").getInt("LOOT_BOX", -1));

            // An evolution card: a weapon's first evolution opens
            open(host, 16, "button_card_gold");
            // Index 1 of the evolution flags matches the "_EVOLUTION_1" key.
            WeaponType evolved = Arrays.stream(WeaponType.values()).filter(w -> w.getEvolutionUnlocked()[1]).findFirst().get();
            assertTrue(MetaHost.store("ACCESSES").getBoolean(evolved.name() + "_EVOLUTION_1", false));
            assertEquals(0, boxes());

            // No box left: one is claimed by the rewarded ad, and gives a coin card of 100 to 400
            host.tap("Claim 1");
            assertEquals(1, boxes());
            assertEquals(1, MetaHost.store("PREFERENCES").getInt("LOOT_BOX", -1));
            open(host, 17, "button_card");
            // A coin card pays 100 to 400, so the coins rise but stay under the 500 a box costs.
            assertTrue(coins() > coins && coins() < 500);
            coins = coins();
            assertEquals(coins, MetaHost.store("PREFERENCES").getInt("CASH", -1));

            // Too few coins for a box of 500: the dialog; No goes back
            host.tap("Buy 500");
            assertTrue(current() instanceof CoinPurchaseDialog);
            // The amount is what is missing: with 250 coins the dialog reads "You need 250 coins".
            host.find("Not enough coins. You need " + (500 - coins) + " coins. Visit the shop?");
            host.tap("No");
            assertTrue(current() instanceof LootBoxScreen);
            assertEquals(0, boxes());

            // Yes opens the shop, where a coin pack is paid; back in the loot box a box is bought
            host.tap("Buy 500");
            host.tap("Yes");
            assertTrue(current() instanceof ShopScreen);
            host.tap("Buy$0.99");
            // Tapping only starts the purchase; completing it by id pays the pack out.
            host.billing().completePurchase("coins_2000");
            host.frames(2);
            coins += 2000;
            assertEquals(coins, coins());
            host.tap("Back");
            assertTrue(current() instanceof LootBoxScreen);
            host.tap("Buy 500");
            // A box costs 500 coins.
            coins -= 500;
            assertEquals(coins, coins());
            assertEquals(1, boxes());
            assertEquals(1, MetaHost.store("PREFERENCES").getInt("LOOT_BOX", -1));
            // Seed 3 rolls a coin card.
            open(host, 3, "button_card");
            assertTrue(coins() > coins);
            assertEquals(coins(), MetaHost.store("PREFERENCES").getInt("CASH", -1));
            assertEquals(0, MetaHost.store("PREFERENCES").getInt("LOOT_BOX", -1));

            host.finish();
        } finally {
            timeServer.stop(0);
        }
    }

    /** Opens the box on show with the random source seeded, waits for its card (of the given look) and takes it. */
    private static void open(GameHost host, long seed, String card) {
        // The seed is set only once the close button takes touches, right before the tap, so the
        // waiting frames draw nothing from it.
        assertTrue(host.framesUntil(300, () -> ready(host, "loot_box_close")));
        MathUtils.random.setSeed(seed);
        host.tap("loot_box_close");
        assertTrue(host.framesUntil(300, () -> ready(host, card)));
        host.tap(card);
        // The frames let the card's gain be applied and saved before the stores are read.
        host.frames(120);
    }

    private static boolean ready(GameHost host, String text) {
        return host.items().stream().anyMatch(item -> item.text.equals(text) && item.kind.equals("button"));
    }

    private static long lockedClasses() {
        return Arrays.stream(CharacterType.values()).filter(c -> c.getState() == PurchaseState.LOCKED).count();
    }

    private static int boxes() {
        return MainGame.Companion.getLootBoxes();
    }

    private static int coins() {
        return MainGame.Companion.getCoins();
    }

    private static Object current() {
        return MainGame.menuScreen.getCurrent();
    }
}
