// Stand-in for the Mobile Ads SDK's OnInitializationCompleteListener, which is not served.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
