/*
 * Runs one Play Billing purchase from start to finish. launchPurchase builds a new client and
 * connects. queryAndLaunch fetches the product and opens the purchase sheet. onPurchasesUpdated
 * gets the result, and consume uses up the purchase so it can be bought again. All of these
 * callbacks read the sku and type fields, so calling launchPurchase again before a purchase
 * finishes changes what the older callbacks match against. Results end up in the package-named
 * SharedPreferences.
 */
package purchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Buys the 7-day full-app consumable. A completed purchase is consumed, then (for type
 * "fullAppConsumable") its date is stored so MainActivity keeps premium on for seven days.
 */
public class ConsumablePurchase implements PurchasesUpdatedListener {

    Context context;
    Activity activity;
    SharedPreferences prefs;
    BillingClient billingClient;
    /**
     * The product id that the query, the flow launch and the purchase filter all match against.
     */
    String sku;
    /**
     * Only the value "fullAppConsumable" (after trimming) makes consume record premium. Any other
     * value consumes the purchase without storing anything.
     */
    String type;

    public ConsumablePurchase(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        // The package name is used as the file name; StreakFragment reads the same store.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void launchPurchase(String sku, String type) {
        this.sku = sku;
        this.type = type;
        // Each call builds a fresh client that reports purchase results to this object.
        // enablePendingPurchases is required by Play Billing before build.
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any response other than OK ends the attempt silently; the caller gets no
                // callback.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    try {
                        queryAndLaunch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    void queryAndLaunch() {
        // Asks for one INAPP product, the consumable, rather than a subscription.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()))
                .build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                try {
                    // A failed query ends quietly and no purchase sheet appears.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        return;
                    }
                    for (ProductDetails productDetails : productDetailsList) {
                        // Matching the id skips any other product in the list. The null check is
                        // needed because launchBillingFlow needs an Activity.
                        if (sku.equals(productDetails.getProductId()) && activity != null) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .build()))
                                    .build();
                            billingClient.launchBillingFlow(activity, flowParams);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d("consumable", "purchase result: " + billingResult.getResponseCode());
        // A cancelled purchase, an error or a null list all stop here without recording anything.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // The value 1 is Purchase.PurchaseState.PURCHASED. Pending purchases (2) are skipped,
            // so they are neither consumed nor recorded here.
            if (purchase.getProducts().contains(sku) && purchase.getPurchaseState() == 1) {
                consume(purchase);
            }
        }
    }

    void consume(Purchase purchase) {
        // The purchase token identifies which purchase Play should mark as used up.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.d("consumable", "consumed: " + billingResult.getResponseCode());
                // trim() lets " fullAppConsumable " match too. A failed consume returns here, so
                // premium is never recorded without a successful consume.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && type != null && type.trim().equals("fullAppConsumable")) {
                    try {
                        // The pattern puts the newest value in sortable form. Whatever parses it
                        // needs the same pattern.
                        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                        // Three separate apply() calls write the date first and the flags after,
                        // each as its own edit.
                        prefs.edit().putString("fullAppConsumablePurchaseDate", now).apply();
                        prefs.edit().putBoolean("ConsumablePremiumFullApp", true).apply();
                        prefs.edit().putBoolean("premiumapp", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
