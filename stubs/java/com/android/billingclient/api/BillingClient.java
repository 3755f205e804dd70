// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), which is not served.
// No network and no store: it answers unpaid unless a test's own call gave it purchases (setTestPurchases).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    // The product catalogue: one-time products and their prices in micros.
    private static final Map<String, Long> CATALOGUE = new LinkedHashMap<>();

    static {
        CATALOGUE.put("remove_ads_iap", 2990000L);
        CATALOGUE.put("premium_assistant_iap", 4990000L);
        CATALOGUE.put("rstream_premium__iap_ios3", 9990000L);
        CATALOGUE.put("rstream_premium__iap", 9990000L);
        CATALOGUE.put("unlockappfull_7_iap_ios4", 1990000L);
    }

    // Purchases owned by the user: empty unless a test called setTestPurchases.
    private static final List<Purchase> OWNED = new ArrayList<>();

    /**
     * TEST-ONLY: only tests call this (no app code may). Replaces the purchases the store knows about;
     * null or an empty list means "nothing bought".
     */
    public static void setTestPurchases(List<Purchase> purchases) {
        synchronized (OWNED) {
            OWNED.clear();
            if (purchases != null) {
                OWNED.addAll(purchases);
            }
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * The stub ignores this call and build() never checks for it, whereas the real builder
         * refuses to build unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Always succeeds with OK on the next main-looper turn, and onBillingServiceDisconnected is
     * never called, unlike the real client, which connects to the Play service and can lose it.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Answers only from CATALOGUE: an unknown id or a product type other than inapp is simply left
     * out of the list while the code stays OK, and nothing is fetched from the store.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            Long micros = CATALOGUE.get(product.productId);
            if (micros != null && ProductType.INAPP.equals(product.productType)) {
                found.add(new ProductDetails(product.productId, micros));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> found = new ArrayList<>();
        if (ProductType.INAPP.equals(params.productType)) {
            synchronized (OWNED) {
                found.addAll(OWNED);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found);
            }
        });
    }

    /** The flow ends unpaid (USER_CANCELED) unless a test gave a purchase of that product. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Purchase bought = null;
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getProducts().contains(productId)) {
                    bought = purchase;
                }
            }
        }
        Log.d("BillingClient", "billing flow for " + productId + ", paid: " + (bought != null));
        final Purchase result = bought;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (result != null) {
                    List<Purchase> purchases = new ArrayList<>();
                    purchases.add(result);
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final Purchase purchase = findOwned(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(purchase != null
                        ? new BillingResult(BillingResponseCode.OK, "")
                        : new BillingResult(8, "Item not owned"));
            }
        });
    }

    /** Consuming removes the purchase from the owned ones, so the product can be bought again. */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final Purchase purchase = findOwned(params.purchaseToken);
        if (purchase != null) {
            synchronized (OWNED) {
                OWNED.remove(purchase);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(purchase != null
                        ? new BillingResult(BillingResponseCode.OK, "")
                        : new BillingResult(8, "Item not owned"), params.purchaseToken);
            }
        });
    }

    private static Purchase findOwned(String purchaseToken) {
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getPurchaseToken() != null && purchase.getPurchaseToken().equals(purchaseToken)) {
                    return purchase;
                }
            }
        }
        return null;
    }
}
