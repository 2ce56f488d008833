// Stand-in for the Play Billing library (5+ API) Purchase: made only by BillingClient.grantTestPurchase.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String productId;
    private final String productType;
    private final String purchaseToken;
    private final long purchaseTime;

    Purchase(String productId, String productType, String purchaseToken, long purchaseTime) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public List<String> getProducts() {
        return new ArrayList<>(Collections.singletonList(productId));
    }

    /** The same list as getProducts (the older name). */
    @Deprecated
    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(productId));
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        // Always PURCHASED here, so no purchase is ever pending, unlike the library.
        return PurchaseState.PURCHASED;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAcknowledged() {
        // Always false here; in the library it becomes true once the purchase is acknowledged.
        return false;
    }

    String getProductType() {
        return productType;
    }

    @Override
    public String toString() {
        return "Purchase{product='" + productId + "', token='" + purchaseToken + "'}";
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
