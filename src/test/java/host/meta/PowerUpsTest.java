package host.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.daily.view.CoinPurchaseDialog;
import app.daily.view.PowerUpsMenuScreen;
import app.daily.view.PassiveScreen;
import app.daily.view.ClassUpgradeScreen;
import app.daily.view.ShopScreen;
import app.daily.view.UpgradeScreen;
import app.progression.CharacterType;
import app.progression.PowerUp;
import app.progression.WeaponType;
import com.sun.net.httpserver.HttpServer;
import game.screens.MainGame;
import host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The power-up menus: a passive bought with too few coins opens the not-enough-coins dialog (No
 * goes back, Yes opens the shop, where a coin pack is paid through the billing stand-in), then
 * bought up to its cap and refunded one level; a weapon upgrade bought and refunded; a class's
 * power bought, and a class not owned refusing it. Each level and the coins are read from the
 * saved stores.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerUpsTest {
    @Test
    public void passivesWeaponsAndClassPower() throws Exception {
        HttpServer timeServer = MetaHost.timeServer(MetaHost.ONE_DAY);
        try {
            GameHost host = MetaHost.startAtMainMenu();
            int coins = coins();
            // The not-enough-coins dialog needs a fresh profile with fewer than the 200 coins the
            // first level costs.
            assertTrue("a fresh profile has fewer coins than a passive's 200: " + coins, coins < 200);

            host.tap("button_power_ups");
            host.tap("Passives");
            assertTrue(current() instanceof PassiveScreen);
            host.find("Level 0");

            // Too few coins: the dialog tells how many are missing; No goes back with nothing bought
            host.tap("button_upgrade");
            assertTrue(current() instanceof CoinPurchaseDialog);
            // Worked number: with 150 coins, the dialog asks for 200 - 150 = 50 more.
            host.find("Not enough coins. You need " + (200 - coins) + " coins. Visit the shop?");
            host.tap("No");
            assertTrue(current() instanceof PassiveScreen);
            assertEquals(0, PowerUp.COIN.getLevel());

            // Yes opens the shop; the store stand-in takes no payment until the test completes one
            host.tap("button_upgrade");
            host.tap("Yes");
            assertTrue(current() instanceof ShopScreen);
            host.find("2000 coins");
            host.tap("button_right");
            host.tap("button_right");
            host.find("10000 coins");
            host.tap("Buy$3.99");
            // The purchase fails until the test completes it, and the coins stay unchanged.
            assertTrue(MetaHost.shows(host, "Purchase failed"));
            assertEquals(coins, coins());
            host.billing().completePurchase("coins_10000");
            // The granted coins are given two frames to reach the count and the saved store.
            host.frames(2);
            coins += 10000;
            assertEquals(coins, coins());
            assertEquals(coins, MetaHost.store("PREFERENCES").getInt("CASH", -1));
            host.tap("Back");
            assertTrue(current() instanceof PassiveScreen);

            // Bought level by level up to the cap of 5: 200 + 400 + 800 + 1600 + 3200 coins
            for (int level = 1; level <= 5; level++) {
                host.tap("button_upgrade");
                host.find("Level " + level);
            }
            // 200 + 400 + 800 + 1600 + 3200 = 6200 coins in total, paid from the 10000 pack.
            coins -= 6200;
            assertEquals(coins, coins());
            assertEquals(5, MetaHost.store("POWER_UPS").getInt("COIN", -1));
            // At the cap of 5 the upgrade button is disabled; the tap after it changes neither the
            // level nor the coins.
            assertTrue(host.find("button_upgrade").kind.contains("disabled"));
            host.tap("button_upgrade");
            assertEquals(5, PowerUp.COIN.getLevel());
            assertEquals(coins, coins());

            // A refund gives back what the last level cost
            host.tap("button_downgrade");
            host.find("Level 4");
            // Only the last level's cost, 3200, comes back, not the whole 6200.
            coins += 3200;
            assertEquals(coins, coins());
            assertEquals(4, MetaHost.store("POWER_UPS").getInt("COIN", -1));
            assertEquals(coins, MetaHost.store("PREFERENCES").getInt("CASH", -1));

            // Weapon upgrades: the first weapon bought one level and refunded
            host.tap("Back");
            assertTrue(current() instanceof PowerUpsMenuScreen);
            host.tap("Weapons");
            assertTrue(current() instanceof UpgradeScreen);
            host.tap("button_upgrade");
            host.find("Level 1");
            // The weapon's first level also costs 200; refunding it brings the coins back to the
            // count before the purchase.
            assertEquals(coins - 200, coins());
            assertEquals(1, WeaponType.BUBBLEGUN.level());
            assertEquals(1, MetaHost.store("POWER_UPS").getInt("BUBBLEGUN", -1));
            host.tap("button_downgrade");
            assertEquals(coins, coins());
            assertEquals(0, MetaHost.store("POWER_UPS").getInt("BUBBLEGUN", -1));

            // Class power: the owned first class takes a level; a class not owned refuses
            host.tap("Back");
            host.tap("Classes");
            assertTrue(current() instanceof ClassUpgradeScreen);
            host.tap("button_upgrade");
            host.find("Level 1");
            assertEquals(coins - 200, coins());
            assertEquals(1, CharacterType.NOVICE.level());
            assertEquals(1, MetaHost.store("POWER_UPS").getInt("NOVICE", -1));
            // The second class, not owned, reads "2.???". Its upgrade is disabled, takes no coins
            // and opens no dialog.
            host.tap("button_right");
            host.find("2.???");
            assertTrue(host.find("button_upgrade").kind.contains("disabled"));
            host.tap("button_upgrade");
            assertEquals(0, CharacterType.WARRIOR.level());
            assertEquals(coins - 200, coins());
            assertFalse(current() instanceof CoinPurchaseDialog);

            host.finish();
        } finally {
            timeServer.stop(0);
        }
    }

    private static int coins() {
        return MainGame.Companion.getCoins();
    }

    private static Object current() {
        return MainGame.menuScreen.getCurrent();
    }
}
