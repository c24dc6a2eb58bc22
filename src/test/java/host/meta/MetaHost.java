package host.meta;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import com.anjlab.android.iab.v3.BillingProcessor;
import host.GameHost;
import java.lang.reflect.Field;
import org.robolectric.RuntimeEnvironment;
import scenes.StartupSceneRequest;

/** What the menu tests share: starting the game, the saved stores and the billing stand-in. */
final class MetaHost {
    private MetaHost() {
    }

    /** Starts the game and runs the title loading until the menu shows. */
    static GameHost start() {
        GameHost host = new GameHost();
        assertTrue(host.framesUntil(6000, () -> host.screen() instanceof StartupSceneRequest));
        host.frames(2);
        return host;
    }

    /**
     * A fresh install to the main menu: the first launch's tutorial is closed (which starts the
     * first run), then the game starts again, as a player does, and opens the main menu.
     */
    static GameHost startAtMainMenu() {
        GameHost first = start();
        first.tap("button_cancel");
        first.finish();
        return start();
    }

    /** One of the game's saved stores (SETTINGS, PREFERENCES, ACCESSES, POWER_UPS, STATISTICS). */
    static SharedPreferences store(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The launcher's billing stand-in, whose completePurchase says the store took a payment. */
    static BillingProcessor billing(GameHost host) {
        try {
            Field field = host.controller.get().getClass().getDeclaredField("billingProcessor");
            field.setAccessible(true);
            return (BillingProcessor) field.get(host.controller.get());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a visible item reads the text. */
    static boolean shows(GameHost host, String text) {
        return host.items().stream().anyMatch(item -> item.text.equals(text));
    }
}
