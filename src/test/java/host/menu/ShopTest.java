package host.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.daily.view.MainMenuScreen;
import app.daily.view.ShopScreen;
import app.progression.CharacterType;
import app.progression.Product;
import app.progression.PurchaseState;
import app.progression.Setting;
import game.screens.MainGame;
import host.GameHost;
import scenes.MenuScreen;

/**
 * The shop and the store's answers (issue 16 item 3): a VIP and a class bought while the main menu
 * shows (the shop never opened) are applied and saved; at the next start the store restores them
 * without a crash; the shop then pages through what is left, an unpaid purchase shows "Purchase
 * failed", and a coin pack the store accepts pays out its coins.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Test
    public void purchasesPayOutAndAreRestoredAtTheNextStart() {
        // The time server is started before any game starts, and the finally block stops it even
        // when an assertion fails; stop(0) closes it without waiting for open exchanges.
        HttpServer timeServer = Menus.timeServer();
        try {
            GameHost host = Menus.toMainMenu();

            host.billing().completePurchase(Product.VIP.getId());
            host.billing().completePurchase(Product.CLASS_DRUID.getId());
            // Two frames let the game handle both completed purchases before the saved stores are
            // read.
            host.frames(2);
            assertTrue(Menus.view() instanceof MainMenuScreen);
            assertVipAndDruidSaved();

            // The next start: the store restores what the account owns while the title loads
            host.finish();
            // A new host is the next start. It reads the same saved stores, so the purchases have
            // to come back from the save and the store's restore.
            GameHost second = new GameHost();
            assertTrue(second.framesUntil(6000, () -> second.screen() instanceof MenuScreen));
            // VIP stays owned after the restart, unlike the coin pack, which is consumed once
            // paid.
            assertTrue(second.billing().isPurchased(Product.VIP.getId()));
            assertTrue(Menus.view() instanceof MainMenuScreen);
            assertVipAndDruidSaved();
            assertTrue(Setting.VIP.getEnabled());

            // The shop offers what is not owned, from the first coin pack, and pages both ways round
            Menus.tapDrawn(second, "button_shop");
            ShopScreen shop = (ShopScreen) Menus.view();
            @SuppressWarnings("unchecked")
            List<Product> offered = (List<Product>) Menus.read(shop, "products");
            assertFalse(offered.contains(Product.VIP));
            assertFalse(offered.contains(Product.CLASS_DRUID));
            // Paging wraps both ways. One step right of COINS_2000 is COINS_4500, and two steps
            // left from there reach CLASS_STARGAZER, the last offer. One step right of that is
            // COINS_2000 again.
            assertEquals(Product.COINS_2000, shown(second, shop));
            second.tap("button_right");
            assertEquals(Product.COINS_4500, shown(second, shop));
            second.tap("button_left");
            second.tap("button_left");
            assertEquals(Product.CLASS_STARGAZER, shown(second, shop));
            second.tap("button_right");
            assertEquals(Product.COINS_2000, shown(second, shop));

            // Nobody pays: the purchase fails
            second.tap("Buy$0.99");
            assertTrue(shows(second, "Purchase failed"));

            // The store accepts a payment for the pack: its coins are added and saved
            int coins = MainGame.Companion.getCoins();
            second.billing().completePurchase(Product.COINS_2000.getId());
            // Sixty frames let the payout, the save and the message happen.
            second.frames(60);
            assertTrue(shows(second, "Purchase successful!"));
            assertEquals(coins + 2000, MainGame.Companion.getCoins());
            assertEquals(coins + 2000, Menus.store("PREFERENCES").getInt("CASH", -1));
            assertTrue(shows(second, String.valueOf(coins + 2000)));
            // The pack is consumed, so it can be bought again.
            assertFalse(second.billing().isPurchased(Product.COINS_2000.getId()));
            second.finish();
        } finally {
            if (timeServer != null) timeServer.stop(0);
        }
    }

    private static void assertVipAndDruidSaved() {
        assertTrue(Menus.store("SETTINGS").getBoolean("VIP", false));
        assertTrue(Menus.store("ACCESSES").getBoolean("VIP", false));
        assertTrue(Menus.store("ACCESSES").getBoolean("CLASS_DRUID", false));
        assertEquals(PurchaseState.PURCHASED.ordinal(), Menus.store("ACCESSES").getInt(CharacterType.DRUID.name(), -1));
    }

    /** The product the shop shows: its own choice, and the title on screen. */
    private static Product shown(GameHost host, ShopScreen shop) {
        // The shop's own field is read, so its choice and the title drawn are checked against each
        // other.
        Product product = (Product) Menus.read(shop, "currentProduct");
        assertTrue(shows(host, product.getTitle()));
        return product;
    }

    private static boolean shows(GameHost host, String text) {
        // A title with line breaks is compared as the item shows it, with spaces in their place.
        return host.items().stream().anyMatch(item -> item.text.equals(text.replace('\n', ' ')));
    }
}
