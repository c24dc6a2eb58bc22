// Stand-in for the anjlab in-app billing library's PurchaseInfo: the details of one completed purchase.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
    public final String productId;

    public PurchaseInfo(String productId) {
        this.productId = productId;
    }
}
