/*
 * A popup dialog shown after ads. It spans the screen width and logs a Firebase analytics event
 * when it is created, and another when its continue button is pressed. Pressing continue records
 * the adsFinishPopupShown flag, dismisses the hosting AdsDialogFragment, runs the caller's
 * callback and then closes this dialog. Registering a dismiss listener records the same flag. Both
 * events carry the language setting read from the package-named preferences.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import learn.knitting.Crochet.step.R;

public class AdsPopupDialog extends Dialog {
    Activity activity;
    /**
     * The width comes from the caller; onCreate subtracts 120 from it to get the layout's minimum
     * width.
     */
    int popupWidth;
    AdsDialogFragment.OnDismissCallback onDismissCallback = null;
    AdsDialogFragment hostDialog = null;

    /**
     * A null callback or host dialog leaves the matching field null, and the click handler then
     * skips that step.
     */
    public AdsPopupDialog(Context context, Activity activity, int width,
                          AdsDialogFragment.OnDismissCallback callback, AdsDialogFragment adsDialog) {
        super(context);
        this.activity = activity;
        popupWidth = width;
        if (callback != null) {
            onDismissCallback = callback;
        }
        if (adsDialog != null) {
            hostDialog = adsDialog;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Matching the parent's width while wrapping the content's height makes the dialog span
        // the window horizontally and fit its content vertically.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.popup_after_ads);
        try {
            LinearLayout mainLayoutDialog = findViewById(R.id.mainLayoutDialog);
            // For example, a width of 1080 gives a minimum width of 960 pixels.
            int dialogPopWidth = popupWidth - 120;
            mainLayoutDialog.setMinimumWidth(dialogPopWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //LOG ANALYTICS EVENT
        try {
            Bundle bundle = new Bundle();
            // The language defaults to "en" when no "languageset" value has been stored.
            String languageSet = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");
            bundle.putString("language", languageSet);
            FirebaseAnalytics.getInstance(getContext()).logEvent("AdsAfterPurchasePopupShown", bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Button continueBtn = findViewById(R.id.buttonAction);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The flag is written first, then the host dialog is dismissed and the
                    // callback run. An exception skips the remaining steps, but dismiss() below
                    // still runs.
                    getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("adsFinishPopupShown", true).apply();
                    if (hostDialog != null) {
                        hostDialog.dismiss();
                    }
                    if (onDismissCallback != null) {
                        onDismissCallback.onDismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This call sits outside the try, so the dialog closes even if the flag write, the
                // host dismiss or the callback failed.
                dismiss();
                //LOG ANALYTICS EVENT
                try {
                    Bundle bundle = new Bundle();
                    String languageSet = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");
                    bundle.putString("language", languageSet);
                    FirebaseAnalytics.getInstance(getContext()).logEvent("AdsAfterPurchaseContinue", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The flag is written whenever a dismiss listener is registered, including a null one, even
     * before the dialog is shown or dismissed.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        try {
            getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("adsFinishPopupShown", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
