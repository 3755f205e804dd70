// Stand-in for the dynamic-links service (not served): builds long links locally and makes short links from them.
package com.google.firebase.dynamiclinks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** Starts a new link. */
    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
