// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient.api), which is not served.
// Built by BillingClient from its product catalogue; every catalogue product is a one-time (inapp) product.
package com.android.billingclient.api;

import java.util.List;
import java.util.Locale;

public class ProductDetails {

    private final String productId;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(String productId, long priceAmountMicros) {
        this.productId = productId;
        this.oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(priceAmountMicros);
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    // One-time products have no subscription offers (as in the real library).
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }

    public static class OneTimePurchaseOfferDetails {

        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        /**
         * Always formats dollars in US style from micros, so 2990000 gives "$2.99", whereas the
         * real library gives the store's localised price.
         */
        public String getFormattedPrice() {
            return String.format(Locale.US, "$%.2f", priceAmountMicros / 1000000.0);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }

    public static class SubscriptionOfferDetails {

        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
