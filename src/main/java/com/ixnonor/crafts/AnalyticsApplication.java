/*
 * Keeps one analytics Tracker for the whole process, created lazily and returned to every caller
 * that asks.
 */
package com.ixnonor.crafts;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application: holds the one analytics tracker that every screen reports to.
 */
public class AnalyticsApplication extends Application {

    /**
     * Null until getDefaultTracker is first called.
     */
    private Tracker tracker;

    /**
     * Returns the app's tracker, creating it on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        // Synchronized, so two threads calling at once cannot create two trackers.
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
