package host.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.BillingListenerHub;

/**
 * The Play Billing listener hub (issue 16 jobs; a public call the game itself does not make): the
 * client's connection stays while a listener is kept, and ends on the main thread once the last
 * one is removed; a listener added twice is kept once.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingListenerHubTest {
    @Test
    public void theConnectionEndsOnceTheLastListenerIsRemoved() {
        BillingClient client = new BillingClient();
        BillingListenerHub hub = new BillingListenerHub(client, new android.os.Handler(Looper.getMainLooper()));
        Object shop = new Object();
        Object restore = new Object();
        hub.addListener(shop);
        // The second add of the same listener changes nothing, so the one removal below drops it.
        hub.addListener(shop);
        hub.addListener(restore);

        hub.removeListener(shop);
        // Posted work runs here; the client is still ready because the restore listener is kept.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.isReady());

        hub.removeListener(restore);
        // The end is posted to the main thread, so the client stays ready until the looper runs.
        assertTrue(client.isReady());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(client.isReady());
    }
}
