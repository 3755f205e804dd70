// Stand-in for Google Play Billing's Purchase (com.android.billingclient.api), which is not served.
// Only tests create purchases (public constructor) and hand them to BillingClient.setTestPurchases.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    private final String productId;
    private final int purchaseState;
    private final String purchaseToken;
    boolean acknowledged;

    /** For tests: state 1 = purchased, 2 = pending. */
    public Purchase(String productId, int purchaseState, boolean acknowledged, String purchaseToken) {
        this.productId = productId;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        products.add(productId);
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Built from the token, so "t1" gives "GPA.test-t1", instead of the order id the real class
     * reads from the purchase data.
     */
    public String getOrderId() {
        return "GPA.test-" + purchaseToken;
    }
}
