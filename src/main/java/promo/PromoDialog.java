/*
 * A borderless dialog sized from a caller-given width. Its main button starts
 * OnBoardingMainActivity from the host activity and then closes the dialog, while its close button
 * only closes it.
 */
package promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import learn.knitting.Crochet.step.R;

/**
 * A premium promotion popup: its button opens the premium offer screen, close just dismisses.
 */
public class PromoDialog extends Dialog {

    /**
     * Used as the context to start OnBoardingMainActivity, so it has to be a live activity when
     * the button is tapped.
     */
    Activity activity;
    int popupWidth;

    public PromoDialog(Context context, Activity activity, int width) {
        super(context);
        this.activity = activity;
        this.popupWidth = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // This must come before setContentView, or Android throws. Failures are printed and
            // the dialog still opens.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent background removes the default frame, so the layout's own shape shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.dialog_promo);
        try {
            LinearLayout layout = findViewById(R.id.promoLayout);
            // The minimum width is 120 px less than the given width; for example, 1080 gives 960.
            layout.setMinimumWidth(popupWidth - 120);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button promoButton = findViewById(R.id.promoButton);
        promoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(activity, OnBoardingMainActivity.class);
                    // Marks the promo popup as the source for the onboarding screen.
                    intent.putExtra("fromCardView", "fromCardView");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes even if starting the activity threw, so a failed launch never
                // leaves the popup stuck open.
                dismiss();
            }
        });
        Button closeButton = findViewById(R.id.promoClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing records nothing, so there is no trace that the offer was declined.
                dismiss();
            }
        });
    }
}
