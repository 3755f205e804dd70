// Stand-in for the Mobile Ads SDK's InitializationStatus, which is not served.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {

    private final String packageName;

    public InitializationStatus(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "InitializationStatus{app=" + packageName + ", ready}";
    }
}
