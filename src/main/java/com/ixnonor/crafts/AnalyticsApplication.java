package com.ixnonor.crafts;

import android.app.Application;

import y5.k_2;

/**
 * The application: holds the one analytics tracker that every screen reports to.
 */
public class AnalyticsApplication extends Application {

    private k_2 tracker;

    /**
     * Returns the app's tracker, creating it on first use.
     */
    public synchronized k_2 a() {
        if (tracker == null) {
            tracker = new k_2();
        }
        return tracker;
    }
}
