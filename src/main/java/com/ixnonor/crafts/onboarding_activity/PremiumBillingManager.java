/*
 * Wraps Google Play Billing for one-time in-app products: it connects a client, caches product
 * prices in SharedPreferences, opens the purchase sheet, and turns owned or newly bought purchases
 * into stored entitlement flags. checkPremium and fetchPrice each build a fresh BillingClient.
 * Once setup reports OK, they chain into refreshPurchases plus either launchPurchaseFlow or
 * fetchPurchaseDetails. Restored purchases from refreshPurchases and new ones from
 * onPurchasesUpdated both land in handlePurchase, which acknowledges, writes flags, logs analytics
 * and may show a follow-up dialog. The type string ("removeAds", "assistant", "lifetime" or
 * anything else) picks the branch at every step, and the shared prefs, billingClient and callback
 * fields tie the steps together.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.SplashScreen;

import app.assistant.AppAssistant;

import dialogs.AssistantPopupDialog;

import java.util.List;

import learn.knitting.Crochet.step.R;

/**
 * Registered as the PurchasesUpdatedListener of every client it builds, so purchase-sheet results
 * from any of those clients arrive in onPurchasesUpdated on this instance.
 */
public class PremiumBillingManager implements PurchasesUpdatedListener {

    /**
     * Rebuilt on every checkPremium and fetchPrice call; launchPurchaseFlow, fetchPurchaseDetails
     * and handlePurchase all use whichever client was built last, so acknowledgements go through
     * the newest connection.
     */
    private BillingClient billingClient;
    /**
     * Replaced with a new listener each time handlePurchase sees a purchased item; that listener
     * only logs the acknowledgement result.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener;
    int dialogWidth;
    Context context;
    Activity activity;
    SharedPreferences prefs;
    /**
     * Set true when a checkPremium connection succeeds or a purchase update returns OK. A user
     * cancel consumes it, turning it into the showDismissNotify preference and clearing it, so
     * that preference is written at most once per armed flow.
     */
    boolean purchaseInProgress;

    /**
     * Kept across calls: checkPremium only overwrites these when given non-null values, so a null
     * argument leaves the previous callback in place. dismissListener runs on user cancel and when
     * the remove-ads dialog fails to show; premiumListener is handed to that dialog.
     */
    AdsDialogFragment.OnDismissCallback dismissListener=null;
    AdsDialogFragment premiumListener=null;


    /**
     * The preferences file is named after the package and opened private, the same file
     * onPurchasesUpdated reopens for analytics; prefs is only opened when context is non-null.
     */
    public PremiumBillingManager(Context context, Activity activity,  int dialogWidth){
        this.dialogWidth=dialogWidth;
        this.context=context;
        this.activity=activity;
        purchaseInProgress=false;
        if (context != null) {
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
    }


    /**
     * Connects a new client and, only when setup returns OK, arms purchaseInProgress, queries
     * owned purchases of the given type and starts the purchase sheet for sku. Both follow-ups are
     * started back to back inside the setup callback and run asynchronously, so the refresh may
     * finish before or after the sheet opens. A disconnect is ignored and nothing retries, so a
     * failed setup leaves the call silent.
     */
    public void checkPremium(Context context, String sku, String type,  AdsDialogFragment.OnDismissCallback dismissCallback, AdsDialogFragment premiumcallback){
        try {

            // Only non-null callbacks replace the stored ones.
            if(dismissCallback!=null)
            dismissListener=dismissCallback;

            if(premiumcallback!=null){

                premiumListener=premiumcallback;

            }

            Log.e("newCheckPremium", " call iap called ");
            // Pending purchases are enabled; such purchases reach handlePurchase with a
            // non-purchased state and are only logged there.
            billingClient=BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    if (billingResult.getResponseCode() ==
                            BillingClient.BillingResponseCode.OK) {
                        // Arms the cancel handling in onPurchasesUpdated before the sheet is
                        // opened.
                        purchaseInProgress=true;
                        try {

                            refreshPurchases(context, type, billingClient);
                            launchPurchaseFlow(sku, type);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
                @Override
                public void onBillingServiceDisconnected() {

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Connects a new client and, on OK setup, requests the price of sku and then re-syncs owned
     * purchases for type. Each follow-up has its own try block, so a throw while starting the
     * price query still lets the purchase refresh start. The callback receives nothing if setup
     * fails.
     */
    public void fetchPrice(Context context,  String type,String sku,PriceCallback callback){

        Log.e("newCheckPremium", " get price called ");
        billingClient= BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                try {
                    if (billingResult.getResponseCode() ==
                            BillingClient.BillingResponseCode.OK) {

                        try {
                            fetchPurchaseDetails(sku, callback, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            refreshPurchases(context, type, billingClient);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }



    /**
     * Queries sku as a one-time (INAPP) product and, for each returned product, caches its price
     * and reports it. Nothing happens for a blank sku or a client that is not ready yet, and the
     * callback is then never called. For removeAds and assistant, the formatted price and the
     * micro amount go to type-specific keys; for other types the callback still fires, with an
     * empty string.
     */
    public void fetchPurchaseDetails(String sku, PriceCallback callback, String type){

        Log.e("newCheckPremium", " get purchase details called ");

        try {

            // sku must be non-null: trim on null throws, and the outer catch swallows it.
            if(!sku.trim().isEmpty()  && billingClient.isReady()) {

                List<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(sku)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                );

                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams
                        .newBuilder()
                        .setProductList(productList)
                        .build();


                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {

                        try {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                // The callback runs once per returned product, normally once since
                                // only sku was requested, and not at all for an empty list.
                                for (ProductDetails productDetails : productDetailsList) {
                                    // Stays empty when the product has no one-time offer, so the
                                    // callback then gets an empty string rather than a price.
                                    String lifeTimeOfferPrice="";

                                    if(type!=null && type.trim().equals("removeAds")){
                                        try {
                                            // get offer price
                                            if(productDetails.getOneTimePurchaseOfferDetails()!=null){
                                                lifeTimeOfferPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                                Log.d("billingthdarad", type + " ,price: " + lifeTimeOfferPrice);
                                                Log.d("billingthdarad", type + " ,macro price: " + productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());

                                                // Each key is written through its own editor. The
                                                // micro amount is the price in millionths of the
                                                // currency unit, stored as text: a price of 1.99 is
                                                // stored as "1990000".
                                                prefs.edit().putString("removeAdsPrice", lifeTimeOfferPrice).apply();
                                                prefs.edit().putString("removeAdsMacroPrice", productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() + "").apply();
                                            }

                                        }catch (Exception e){
                                            Log.d("billingthdarad", "lifetime crash: " + e.getMessage());
                                            e.printStackTrace();
                                        }

                                    }else if(type!=null && type.trim().equals("assistant")){
                                        try {
                                            // get offer price
                                            if(productDetails.getOneTimePurchaseOfferDetails()!=null){
                                                lifeTimeOfferPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                                Log.d("billingassistant", type + " ,price: " + lifeTimeOfferPrice);
                                                Log.d("billingassistant", type + " ,macro price: " + productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());

                                                // Same caching as the removeAds branch, under the
                                                // assistant keys.
                                                prefs.edit().putString("assistantPrice", lifeTimeOfferPrice).apply();
                                                prefs.edit().putString("assistantMacroPrice", productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() + "").apply();
                                            }

                                        }catch (Exception e){
                                            Log.d("billingthdarad", "lifetime crash: " + e.getMessage());
                                            e.printStackTrace();
                                        }

                                    }


                                    // Called even when the type matched no branch or the caching
                                    // threw, since both cases are handled inside the loop.
                                    callback.onPrice(lifeTimeOfferPrice);

                                }

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Receives the formatted price string, or an empty string when no one-time price was found.
     */
    public interface PriceCallback {
        void onPrice(String price);
    }



    /**
     * Looks up sku again as an INAPP product and opens the Play purchase sheet for it. Only the
     * returned product whose id equals sku is launched, and only when an activity was supplied.
     * The product details parameters are built for every returned product first, so the
     * offer-token branch also runs for products that are then skipped.
     */
    public void launchPurchaseFlow(String sku,  String type){


        try{
            // Cleared at the start of every flow; onPurchasesUpdated sets it back to true only
            // when the user cancels an armed flow.
            prefs.edit().putBoolean("showDismissNotify", false).apply();
        }catch (Exception e){

            e.printStackTrace();
        }


        try {

            // A client that is not ready makes the call a no-op; no query or sheet follows.
            if (billingClient.isReady()) {


                List<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(sku)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                );

                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams
                        .newBuilder()
                        .setProductList(productList)
                        .build();


                // Launch the billing flow:
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        // Process the result.

                        try {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                for (ProductDetails productDetails : productDetailsList) {

                                    if (productDetails != null) {

                                        String productId = productDetails.getProductId();
                                        BillingFlowParams.ProductDetailsParams productDetailsParamsBuilder;

                                        // The three named one-time types need no offer token; any
                                        // other type is treated as a subscription and passes an
                                        // offer token.
                                        if (type != null && type.trim().equals("lifetime")) {

                                            productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams
                                                    .newBuilder()
                                                    .setProductDetails(productDetails)
                                                    .build();

                                        }else if(type!=null && type.trim().equals("removeAds")){

                                            productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams
                                                    .newBuilder()
                                                    .setProductDetails(productDetails)
                                                    .build();

                                        }else  if(type!=null && type.trim().equals("assistant")){

                                            productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams
                                                    .newBuilder()
                                                    .setProductDetails(productDetails)
                                                    .build();

                                        } else {

                                            // Falls back to an empty token when the product has no
                                            // subscription offers. get(0) on an empty offer list
                                            // throws, and the surrounding catch then ends the
                                            // whole loop, so no sheet opens.
                                            String lifeTimeOfferToken="";

                                            // token of the first subscription offer
                                            if(productDetails.getSubscriptionOfferDetails()!=null)
                                                lifeTimeOfferToken=productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                                            // set offer token with product details
                                            productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams
                                                    .newBuilder()
                                                    .setProductDetails(productDetails)
                                                    .setOfferToken(lifeTimeOfferToken)
                                                    .build();

                                        }


                                        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                                ImmutableList.of(productDetailsParamsBuilder);


                                        // Only the requested product is launched.
                                        if (sku.equals(productId)) {

                                            if (activity != null) {
                                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                        .setProductDetailsParamsList(productDetailsParamsList)
                                                        .build();

                                                billingClient.launchBillingFlow(activity, billingFlowParams);
                                            }

                                            try {
                                                // Set to true once a launch is attempted for the
                                                // matching product, even when activity is null and
                                                // nothing was shown.
                                                if (!prefs.getBoolean("NotBuyLastPageIntro", false)) {
                                                    prefs.edit().putBoolean("NotBuyLastPageIntro", true).apply();
                                                }
                                            } catch (Exception e) {

                                                e.printStackTrace();

                                            }

                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }






    /**
     * Asks Play for the INAPP purchases the account already owns and passes matching ones to
     * handlePurchase, so entitlements are restored and acknowledged. It uses the client passed in,
     * not the field. Only removeAds and assistant are handled; any other type just logs.
     */
    public void refreshPurchases(final Context context, final String type, final BillingClient billingClient) {

        // Logs the current entitlement flags before the query.
        Log.d("nomoresubscirption", "iapname: "+type + " , "+ prefs.getBoolean("purchased", false)
                + " " + prefs.getBoolean("monthlySubscribed", false)
                +" "+prefs.getBoolean("sixMonthSubscribed",false) + " " + prefs.getBoolean("ConsumablePremiumFullApp", false));

        Log.e("newCheckPremium", " refresh purchase list called ");
        try{

            QueryPurchasesParams queryPurchasesParams;

            if(type!=null && type.trim().equals("removeAds")){

                queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
                billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {

                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult1, List<Purchase> list) {

                        try {

                            // An empty owned list revokes the remove-ads flag, except when the
                            // response code is -1, the library's SERVICE_DISCONNECTED code, so a
                            // dropped connection does not wipe a purchase.
                            if(list.isEmpty()) {
                                if(billingResult1.getResponseCode() != -1) {
                                    prefs.edit().putBoolean("removeAdsPurchased", false).apply();

                                }
                            }

                            Log.d("removeAds", "purchase size: " + list.size());
                            Log.d("removeAds", "removeAdsPurchased size: " + list.size() + " ,response code: " + billingResult1.getResponseCode());

                            for (Purchase purchase : list) {

                                // Matches by substring: the first product id only has to contain
                                // the remove_ads_sku resource string. Other products in a
                                // multi-product purchase are not checked.
                                if (purchase.getProducts()
                                        .get(0).contains(context.getString(R.string.remove_ads_sku))) {

                                    handlePurchase(purchase, "removeAds");

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }else if(type!=null && type.trim().equals("assistant")){
                queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
                billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {

                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult1, List<Purchase> list) {

                        try {

                            // Unlike the removeAds branch, an empty list leaves
                            // assistantNewPremium untouched, so this branch can grant but never
                            // revoke.
                            for (Purchase purchase : list) {

                                if (purchase.getProducts()
                                        .get(0).contains(context.getString(R.string.premium_assistant_sku))) {

                                    handlePurchase(purchase, "assistant");

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            }



        }catch (Exception e){
            e.printStackTrace();
        }



    }





    /**
     * Receives the result of every purchase sheet opened through any client built here. Each
     * purchase is routed by its first product id: a substring match for the remove-ads and
     * assistant resources, and an exact match for AppAssistant.premiumProductId. The three checks
     * are independent, so one purchase can be handled more than once. Afterwards the response code
     * decides the cancel or success bookkeeping.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {



        try {
            Log.e("newCheckPremium", " on purchase updated called ");
            if (purchases != null) {

                for (Purchase purchase : purchases) {


                    // Without a context the resource strings cannot be read, so the purchases are
                    // skipped.
                    if(context!=null) {

                        if (purchase.getProducts()
                                .get(0).contains(context.getResources().getString(R.string.remove_ads_sku))) {

                            handlePurchase(purchase, "removeAds");

                        }


                        if (purchase.getProducts()
                                .get(0).contains(context.getResources().getString(R.string.premium_assistant_sku))) {

                            handlePurchase(purchase, "assistant");

                        }

                        // Routed as "lifetime", which reaches the final branch of handlePurchase:
                        // it sets purchased and appOpened and restarts SplashScreen.
                        if (purchase.getProducts()
                                .get(0).equals(AppAssistant.premiumProductId)) {

                            handlePurchase(purchase, "lifetime");

                        }


                    }

                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs even if routing threw, since it has its own try block.
        try {

            // Handle the error here
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

                try {
                    if (context != null) {
                        Bundle bundle=new Bundle();
                        // Reopens the same package-named file as the prefs field, here only to
                        // read the analytics values.
                        SharedPreferences prefs=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                        bundle.putString("language",prefs.getString("languageset","en"));
                        bundle.putString("app_id",context.getPackageName());
                        // The purchase origin defaults to the first-open onboarding page when no
                        // value was recorded.
                        bundle.putString("PremiumBuyFrom",prefs.getString("PremiumBuyFrom","onBoardingPageFirstOpen"));

                        FirebaseAnalytics.getInstance(context).logEvent("UserCanceledPremium",bundle);

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                // Fires on every cancel, whether or not a flow was armed.
                if(dismissListener!=null)
                    dismissListener.onDismiss();

                // Only the first cancel after an armed flow sets showDismissNotify; later cancels
                // find the flag already cleared.
                if(purchaseInProgress){
                    purchaseInProgress=false;
                    try {
                        prefs.edit().putBoolean("showDismissNotify", true).apply();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Re-arms the flag, so a cancel on a later sheet from the same manager is recorded
                // again.
                purchaseInProgress=true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Acts on one purchase for the given type. When its state is 1, the library's PURCHASED value,
     * it acknowledges the purchase if needed, writes the entitlement, logs analytics, and may show
     * a one-time dialog or restart the app. State 2 and any other state only log, so nothing is
     * granted until the purchase comes back as purchased. type must be non-null, since trim is
     * called on it without a check.
     */
    void handlePurchase(Purchase purchase, String type) {

        for(int i=0;i<purchase.getProducts().size();i++){
            Log.e("newCheckPremium", " onQueryPurchasesResponse purchase.getOrderId(): "+purchase.getProducts().get(i));
        }


        if(type.trim().equals("removeAds")){
        }else if(type.trim().equals("assistant")){
        }


        if (purchase.getPurchaseState() == 1) {
            acknowledgeListener= new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.d("itempurchased", "" + billingResult);
                    Log.d("onAcknowledge", "" + billingResult.getDebugMessage());
                }
            };

            // Acknowledges only once, and only here; Play refunds purchases that stay
            // unacknowledged past its time limit.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            }


            if (type.trim().equals("removeAds")) {

                // Grants the entitlement and switches ads off on every call, including restores
                // from refreshPurchases.
                prefs.edit().putBoolean("removeAdsPurchased",true).apply();
                prefs.edit().putBoolean("showAds",false).apply();

                try {

                    if (context != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", prefs.getString("languageset", "en"));
                        bundle.putString("PremiumBuyFrom", "removeAdsCard");
                        bundle.putString("currency", prefs.getString("currencyCode", ""));
                        bundle.putString("transaction_id", purchase.getOrderId());

                        FirebaseAnalytics.getInstance(context).logEvent("removeAdsPurchased", bundle);
                        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.PURCHASE,bundle);
                        // The event name carries the app-load count: removeAdsBuyCount_3 when
                        // total_appload is 3, or removeAdsBuyCount_1 when it is unset.
                        FirebaseAnalytics.getInstance(context).logEvent("removeAdsBuyCount_"+prefs.getInt("total_appload",1),bundle);
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }

                // not opened app
                if (!prefs.getBoolean("appOpened", false)) {

                    Log.d("IAPtype", "app not opened ");

                    prefs.edit().putBoolean("adsFinishPopupShown", true).apply();

                } else {

                    Log.d("IAPtype", "app already opened ");

                }

                try {

                    // Shows the remove-ads dialog at most once: the flag is set right after show,
                    // and any later purchase or restore finds it set and shows nothing.
                    if (!prefs.getBoolean("adsFinishPopupShown", false)) {

                        if (activity != null) {

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        DisplayMetrics displayMetrics = new DisplayMetrics();

                                        // Get the default display
                                        Display display = activity.getWindowManager().getDefaultDisplay();

                                        // Get the metrics of the display
                                        display.getMetrics(displayMetrics);

                                        // The dialog gets the full current screen width in pixels.
                                        int width = displayMetrics.widthPixels;

                                        Dialog dialog = new AdsPopupDialog(context, activity, width, dismissListener, premiumListener);
                                        dialog.create();
                                        dialog.setCancelable(false);
                                        dialog.show();

                                        prefs.edit().putBoolean("adsFinishPopupShown", true).apply();


                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        // If building or showing the dialog fails, the dismiss
                                        // callback still runs so the caller is not left waiting.
                                        if (dismissListener != null)
                                            dismissListener.onDismiss();


                                    }
                                }
                            });


                        }
                    }
                } catch (Exception e) {
                    Log.d("alerterror", "purchasedjson alert error: " + e.getMessage());
                    e.printStackTrace();
                }

            }
            else if(type.trim().equals("assistant")) {

                // Grants the assistant entitlement; the rest mirrors the remove-ads branch with
                // the assistant keys and dialog.
                prefs.edit().putBoolean("assistantNewPremium",true).apply();

                try {

                    if (context != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", prefs.getString("languageset", "en"));
                        bundle.putString("PremiumBuyFrom", "assistantPremiumCard");
                        bundle.putString("currency", prefs.getString("currencyCode", ""));
                        bundle.putString("transaction_id", purchase.getOrderId());

                        FirebaseAnalytics.getInstance(context).logEvent("assistantPurchased", bundle);
                        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.PURCHASE,bundle);
                        FirebaseAnalytics.getInstance(context).logEvent("assistantBuyCount_"+prefs.getInt("total_appload",1),bundle);
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }

                // not opened app
                if (!prefs.getBoolean("appOpened", false)) {

                    Log.d("IAPtype", "app not opened ");

                    // Suppresses the assistant dialog permanently when the app has not been opened
                    // yet.
                    prefs.edit().putBoolean("assistantPopupShown", true).apply();

                } else {

                    Log.d("IAPtype", "app already opened ");

                }

                try {

                    if (!prefs.getBoolean("assistantPopupShown", false)) {

                        if (activity != null) {

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        DisplayMetrics displayMetrics = new DisplayMetrics();

                                        // Get the default display
                                        Display display = activity.getWindowManager().getDefaultDisplay();

                                        // Get the metrics of the display
                                        display.getMetrics(displayMetrics);

                                        int width = displayMetrics.widthPixels;

                                        // Unlike the remove-ads dialog, no dismiss callback runs
                                        // if this one fails.
                                        Dialog dialog = new AssistantPopupDialog(context, activity, width);
                                        dialog.create();
                                        dialog.setCancelable(false);
                                        dialog.show();

                                        prefs.edit().putBoolean("assistantPopupShown", true).apply();


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        }
                    }
                } catch (Exception e) {
                    Log.d("alerterror", "purchasedjson alert error: " + e.getMessage());
                    e.printStackTrace();
                }

            }

            else {

                if (type.trim().equals("removeAds")) {
                    Log.d("removeAds", "in remove ads");
                } else if (type.trim().equals("assistant")) {
                    Log.d("assistant", "in remove ads");
                } else {

                    // Any type other than removeAds or assistant, including lifetime, grants the
                    // full purchase and marks the app as opened.
                    prefs.edit().putBoolean("purchased", true).apply();
                    prefs.edit().putBoolean("appOpened", true).apply();

                    Log.d("appppurchased", "yes it is after " + prefs.getBoolean("appOpened", false));

                    if(context!=null) {
                        // Starts SplashScreen in a new task with CLEAR_TOP, then finishes the
                        // current activity.
                        Intent intent = new Intent(context, SplashScreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        activity.finish();
                    }

                }

            }

            Log.d("purchased", "success");

        } else if (purchase.getPurchaseState() == 2) {

            // State 2 is the library's PENDING value: nothing is granted or acknowledged, and the
            // purchase is handled again once it reaches this method as purchased through
            // onPurchasesUpdated or a refresh.
            Log.d("monthlySubedaab", "onemonth ");



        } else {

            Log.d("purchasedListepmty", "else ");


        }

    }



}
