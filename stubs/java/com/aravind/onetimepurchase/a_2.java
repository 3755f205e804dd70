// Stand-in for the one-time-offer library's registry (short name a_2), which is not served.
// Holds what d_2.d registered for the offer screen; b_2 is its "finished" callback.
package com.aravind.onetimepurchase;

import android.content.Context;

public class a_2 {

    /** Called with a context once the offer was bought. */
    public interface b_2 {
        void a(Context context);
    }

    static String packageName;
    static PremiumOneTime.i_2 closeListener;
    static b_2 finishedCallback;
}
