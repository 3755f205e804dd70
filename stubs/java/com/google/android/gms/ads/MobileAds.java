// Stand-in for the Google Mobile Ads SDK entry point (MobileAds, init under its short name a), which is not served.
// No network: initialisation completes at once and reports its status on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {

    /** initialize(context, listener) */
    public static void a(Context context, final g5.c_2 listener) {
        final g5.b_2 status = new g5.b_2(context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(status);
                }
            }
        });
    }
}
