// Stand-in for the Mobile Ads SDK's InterstitialAd, which is not served.
// No network: a non-empty unit id loads; showing reports shown then dismissed; an ad shows only once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    private final String adUnitId;
    private FullScreenContentCallback fullScreenCallback;
    private boolean shown = false;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        Log.d("InterstitialAd", "load " + adUnitId + " " + request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.trim().isEmpty()) {
                    loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
                } else {
                    loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenCallback = callback;
    }

    public void show(Activity activity) {
        final boolean again = shown;
        shown = true;
        Log.d("InterstitialAd", "show " + adUnitId + (again ? " (already shown)" : ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenCallback == null) {
                    return;
                }
                if (again) {
                    fullScreenCallback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                } else {
                    fullScreenCallback.onAdShowedFullScreenContent();
                    fullScreenCallback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
