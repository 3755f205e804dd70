// Stand-in for the Mobile Ads SDK's AdRequest and its Builder, which are not served.
package com.google.android.gms.ads;

public class AdRequest {

    private final long createdAt;

    private AdRequest(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String toString() {
        return "AdRequest{createdAt=" + createdAt + "}";
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(System.currentTimeMillis());
        }
    }
}
