package com.ixnonor.crafts.activity;

import a5.b_2;
import a5.l_2;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.onboarding_activity.AdsDialogFragment;

/**
 * Holds the arguments for openVideoList so the video list opens with them whether the full-screen
 * ad is dismissed or fails to show.
 */
class FullScreenAdCallback extends l_2 {

    final String category;
    final String title;
    final MainActivity activity;
    final boolean first;
    final boolean second;

    FullScreenAdCallback(MainActivity a, String b, String c, boolean first, boolean second) {
        this.activity = a;
        this.category = b;
        this.title = c;
        this.first = first;
        this.second = second;
    }

    /**
     * Sets the first-ad flag, then shows the ads dialog sized to the screen width. The list opens
     * only when that dialog is dismissed, through AdDismissRedirect.
     */
    @Override
    public void b() {
        Log.d("showads", "onAdDismissed FullScreenContent");
        MainActivity.setFirstAdShown(true);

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

    /**
     * No dialog follows here, so the first-ad flag is cleared and the list opens at once.
     */
    @Override
    public void c(b_2 adError) {
        Log.d("showads", "onAdFailedToShowFullScreenContent");
        MainActivity.setFirstAdShown(false);
        activity.openVideoList(category, title, first, second);
    }

    /**
     * Logs an analytics event tagged with the stored language ("en" when none is set). Any failure
     * is printed and ignored.
     */
    @Override
    public void e() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("language", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

            FirebaseAnalytics.getInstance(activity).logEvent("FullScreenAdShownMain", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
