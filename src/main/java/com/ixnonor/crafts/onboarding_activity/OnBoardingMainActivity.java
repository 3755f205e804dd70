/*
 * Picks a product from the Intent: the assistant SKU and title, or AppAssistant's premium product
 * for "lifetime". It builds one PremiumBillingManager with the screen width and uses it for both
 * the price fetch and Buy. The price is shown on the UI thread. If no price comes back, the stored
 * "monthlyPrice" is shown instead, and an empty value or "0" leaves the layout's text as it is.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.assistant.AppAssistant;
import learn.knitting.Crochet.step.R;

/**
 * The premium offer screen: shows the product's price and buys it through PremiumBillingManager.
 * Extra fromCardView=fromRemyAssistant offers the assistant; anything else offers lifetime premium.
 */
public class OnBoardingMainActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and shared by the price fetch and the Buy handler.
     */
    PremiumBillingManager premiumBillingManager;
    /**
     * sku and type are set in onCreate before any listener can read them.
     */
    String sku;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding_main);

        TextView titleText = findViewById(R.id.onboardingTitle);
        final TextView priceText = findViewById(R.id.onboardingPrice);
        Button buyButton = findViewById(R.id.onboardingBuy);
        Button closeButton = findViewById(R.id.onboardingClose);

        // Comparing from the literal means a missing extra falls through to lifetime instead of
        // throwing.
        if ("fromRemyAssistant".equals(getIntent().getStringExtra("fromCardView"))) {
            type = "assistant";
            sku = getString(R.string.premium_assistant_sku);
            titleText.setText(R.string.offer_assistant_title);
        } else {
            type = "lifetime";
            sku = AppAssistant.premiumProductId;
            titleText.setText(R.string.offer_premium_title);
        }

        // Stays 0 if the display metrics cannot be read; that value is still passed to the
        // manager.
        int width = 0;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        premiumBillingManager = new PremiumBillingManager(this, this, width);

        try {
            premiumBillingManager.fetchPrice(this, type, sku, new PremiumBillingManager.PriceCallback() {
                @Override
                public void onPrice(final String price) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The manager only fills the price for removeAds/assistant; lifetime
                            // falls back to the price MainActivity stored for the premium product.
                            String shown = price;
                            if (shown == null || shown.isEmpty()) {
                                // Falls back to "" when nothing is stored, so the check below
                                // leaves the text unchanged.
                                shown = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("monthlyPrice", "");
                            }
                            // For example, a stored "0" or an empty value leaves the layout's
                            // price text as it is; "$4.99" replaces it.
                            if (!shown.isEmpty() && !shown.equals("0")) {
                                priceText.setText(shown);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // There is no dialog or dismiss callback on this screen, so both are passed as
                    // null.
                    premiumBillingManager.checkPremium(OnBoardingMainActivity.this, sku, type, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
