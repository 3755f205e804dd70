/*
 * Shows a remove-ads dialog at a width based on popupWidth. The dialog asks PremiumBillingManager
 * for the "removeAds" price and shows it when it arrives. Buy hands the SKU, the callback and this
 * dialog to a new manager. Close dismisses the dialog and then calls the callback. Each step that
 * can fail is caught on its own, so a failure in one still leaves the others running.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import learn.knitting.Crochet.step.R;

/**
 * The remove-ads offer shown after an interstitial (a Dialog despite the name). Buying goes through
 * PremiumBillingManager; closing dismisses it and tells the callback.
 */
public class AdsDialogFragment extends Dialog {

    public interface OnDismissCallback {
        void onDismiss();
    }

    Activity activity;
    int popupWidth;
    /**
     * May be null; the close handler checks for this before calling it.
     */
    OnDismissCallback onDismissCallback;

    public AdsDialogFragment(Context context, Activity activity, int width, OnDismissCallback callback) {
        super(context);
        this.activity = activity;
        this.popupWidth = width;
        this.onDismissCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The title feature must be requested before setContentView, which is why this comes
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.dialog_ads);
        try {
            LinearLayout layout = findViewById(R.id.adsDialogLayout);
            // The minimum width is popupWidth less 120 px; for example, 1080 gives 960.
            layout.setMinimumWidth(popupWidth - 120);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same SKU is used for fetching the price and for buying.
        final String sku = getContext().getString(R.string.remove_ads_sku);
        final TextView priceText = findViewById(R.id.adsDialogPrice);
        try {
            // Every call creates a new manager, so the price fetch and the purchase do not share
            // one.
            new PremiumBillingManager(getContext(), activity, popupWidth).fetchPrice(getContext(), "removeAds", sku, new PremiumBillingManager.PriceCallback() {
                @Override
                public void onPrice(final String price) {
                    // The text view is updated on the UI thread, because views may only be changed
                    // there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty price keeps the price text from the layout.
                            if (price != null && !price.isEmpty()) {
                                priceText.setText(price);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button buyButton = findViewById(R.id.adsDialogBuy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Hands over the dismiss callback and this dialog along with the SKU and
                    // "removeAds".
                    new PremiumBillingManager(getContext(), activity, popupWidth).checkPremium(getContext(), sku, "removeAds", onDismissCallback, AdsDialogFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Button closeButton = findViewById(R.id.adsDialogClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then calls the callback, so the callback runs after the dialog
                // is gone.
                dismiss();
                try {
                    if (onDismissCallback != null) {
                        onDismissCallback.onDismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
