// Stand-in for the Play Billing library's BillingClient: a connection to the store that can be ended.
package com.android.billingclient.api;

public class BillingClient {
    /**
     * Ready from creation, unlike Play Billing, which needs startConnection first.
     */
    private boolean connected = true;

    public void endConnection() {
        connected = false;
    }

    public boolean isReady() {
        return connected;
    }
}
