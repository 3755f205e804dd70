/*
 * Handles the outcomes of showing a full-screen ad for a MainActivity and then leads on to that
 * activity's video list, using the category, title and two flags captured at construction. When
 * the ad is dismissed, it records that the first ad was shown and puts up an ads dialog sized to
 * the display width. That dialog's dismissal opens the list through AdDismissRedirect. When the ad
 * fails to show, it clears that record and opens the list at once. When the ad is shown, it only
 * logs an analytics event tagged with the saved language, which is "en" when none is stored.
 */
package com.ixnonor.crafts.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.onboarding_activity.AdsDialogFragment;

class FullScreenAdCallback extends FullScreenContentCallback {

    final String category;
    final String title;
    final MainActivity activity;
    final boolean first;
    final boolean second;

    FullScreenAdCallback(MainActivity activity, String category, String title, boolean first, boolean second) {
        this.activity = activity;
        this.category = category;
        this.title = title;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("showads", "onAdDismissed FullScreenContent");
        MainActivity.setFirstAdShown(true);

        // A failure while measuring or building the dialog is only printed, and in that case the
        // video list is not opened.
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            AdsDialogFragment newFragment = new AdsDialogFragment(activity, activity, width, new AdDismissRedirect(this));
            newFragment.create();
            newFragment.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("showads", "onAdFailedToShowFullScreenContent");
        MainActivity.setFirstAdShown(false);
        activity.openVideoList(category, title, first, second);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("language", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

            FirebaseAnalytics.getInstance(activity).logEvent("FullScreenAdShownMain", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
