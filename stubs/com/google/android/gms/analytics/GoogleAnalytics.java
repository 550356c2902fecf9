/*
 * Stand-in for Google Play services' analytics, whose server can't be had here. Its trackers
 * record each hit in the Android log instead of sending it.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Ignores the resource; the real one configures the tracker from it.
     */
    public Tracker newTracker(int configXmlRes) {
        return new Tracker();
    }
}
