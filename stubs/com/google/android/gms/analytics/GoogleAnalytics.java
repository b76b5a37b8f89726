// Stand-in for Google Analytics' GoogleAnalytics (the real library's tracker classes are not
// served): makes the app's Tracker for a tracking id.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /**
     * The context goes unused here, unlike Google Analytics, whose getInstance sets its single
     * instance up from it.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
