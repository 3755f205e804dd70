// Stand-in for the Mobile Ads SDK's InterstitialAd (short name n5.a_2), which is not served.
// No network: a non-empty unit id loads; showing reports shown then dismissed; an ad shows only once.
package n5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class a_2 {

    private final String adUnitId;
    private a5.l_2 fullScreenCallback;
    private boolean shown = false;

    private a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** load(context, adUnitId, request, loadCallback) */
    public static void b(Context context, final String adUnitId, a5.g_2 request, final b_2 loadCallback) {
        Log.d("InterstitialAd", "load " + adUnitId + " " + request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.trim().isEmpty()) {
                    loadCallback.a(new a5.m_2(1, "Invalid ad unit id"));
                } else {
                    loadCallback.b(new a_2(adUnitId));
                }
            }
        });
    }

    /** setFullScreenContentCallback(callback) */
    public void c(a5.l_2 callback) {
        fullScreenCallback = callback;
    }

    /** show(activity) */
    public void e(Activity activity) {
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
                    fullScreenCallback.c(new a5.b_2(1, "The ad has already been shown."));
                } else {
                    fullScreenCallback.e();
                    fullScreenCallback.b();
                }
            }
        });
    }
}
