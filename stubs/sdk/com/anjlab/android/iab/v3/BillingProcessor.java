// Stand-in for the anjlab in-app billing library's BillingProcessor (no store can be reached here).
// It answers unpaid: nothing is owned and a purchase flow ends as cancelled, unless a test's own
// call to completePurchase says the store accepted a payment. What the account owns is kept, as the
// library keeps its purchase cache, in the app's preferences: a restart restores it.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class BillingProcessor {
    /** The error code a purchase flow ends with when nobody pays. */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface IPurchasesResponseListener {
        void onPurchasesSuccess();

        void onPurchasesError();
    }

    private final IBillingHandler handler;
    private final SharedPreferences owned;
    private boolean initialized;

    private BillingProcessor(Context context, IBillingHandler handler) {
        this.handler = handler;
        this.owned = context.getSharedPreferences("billing_owned_products", Context.MODE_PRIVATE);
    }

    public static BillingProcessor newBillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        return new BillingProcessor(context, handler);
    }

    /**
     * Always true here, whatever the device has; the library checks that the Play billing service
     * can be reached.
     */
    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    /** Connects, restores what the account owns (nothing, unless a test bought it) and reports ready. */
    public void initialize() {
        initialized = true;
        handler.onPurchaseHistoryRestored();
        handler.onBillingInitialized();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized boolean isPurchased(String productId) {
        return owned.getBoolean(productId, false);
    }

    /** Opens the purchase flow; with no store to pay, it ends as cancelled. */
    public boolean purchase(Activity activity, String productId) {
        if (!initialized) {
            return false;
        }
        // Reported before purchase returns; the library reports the outcome later, once the
        // store's screen closes.
        handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
        return true;
    }

    /** Uses up an owned consumable so it can be bought again; an unowned one is an error. */
    public void consumePurchaseAsync(String productId, IPurchasesResponseListener listener) {
        boolean consumed;
        synchronized (this) {
            consumed = isPurchased(productId);
            owned.edit().remove(productId).commit();
        }
        if (consumed) {
            listener.onPurchasesSuccess();
        } else {
            listener.onPurchasesError();
        }
    }

    public void release() {
        initialized = false;
    }

    /** For tests only: the store accepted a payment for productId; the handler hears of it as after a real purchase. */
    public void completePurchase(String productId) {
        synchronized (this) {
            owned.edit().putBoolean(productId, true).commit();
        }
        handler.onProductPurchased(productId, new PurchaseInfo(productId));
    }
}
