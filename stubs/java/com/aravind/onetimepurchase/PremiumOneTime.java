// Stand-in for the one-time-offer library's offer screen (PremiumOneTime), which is not served.
// A plain offer built in code; Buy goes through the billing stand-in, so it stays unpaid unless a test gave a purchase.
package com.aravind.onetimepurchase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class PremiumOneTime extends Activity implements PurchasesUpdatedListener {

    /** Told when the offer is closed without a purchase. */
    public interface i_2 {
        void a();
    }

    static final String PRODUCT_ID = "unlockappfull_7_iap_ios4";

    private BillingClient billingClient;
    private ProductDetails offer;
    private TextView priceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageId = getIntent().getStringExtra("packageId");
        if (packageId == null) {
            packageId = a_2.packageName;
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setTextSize(22);
        title.setText("One-time offer: all premium features of " + packageId);
        layout.addView(title);
        priceText = new TextView(this);
        priceText.setTextSize(18);
        layout.addView(priceText);
        Button buy = new Button(this);
        buy.setText("Buy");
        layout.addView(buy);
        Button close = new Button(this);
        close.setText("Close");
        layout.addView(close);
        setContentView(layout);

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (offer != null && billingClient.isReady()) {
                        List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
                        list.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(offer).build());
                        billingClient.launchBillingFlow(PremiumOneTime.this, BillingFlowParams.newBuilder().setProductDetailsParamsList(list).build());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (a_2.closeListener != null) {
                        a_2.closeListener.a();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                    products.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(PRODUCT_ID)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
                    billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                            new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetailsList) {
                                    for (ProductDetails details : productDetailsList) {
                                        offer = details;
                                        priceText.setText(details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d("PremiumOneTime", "purchase result " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(PRODUCT_ID) && purchase.getPurchaseState() == 1) {
                try {
                    if (a_2.finishedCallback != null) {
                        a_2.finishedCallback.a(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        }
    }
}
