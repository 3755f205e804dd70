// Stand-in for the one-time-offer library's setup call (short name d_2), which is not served.
package com.aravind.onetimepurchase;

import android.app.Activity;
import android.util.Log;

public class d_2 {

    /** Registers the app's package, its close listener and its purchase callback for PremiumOneTime. */
    public void d(String packageName, PremiumOneTime.i_2 listener, Activity activity, a_2.b_2 callback) {
        Log.d("PremiumOneTime", "offer registered for " + packageName + " from " + activity.getClass().getSimpleName());
        a_2.packageName = packageName;
        a_2.closeListener = listener;
        a_2.finishedCallback = callback;
    }
}
