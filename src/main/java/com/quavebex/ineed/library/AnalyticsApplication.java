package com.quavebex.ineed.library;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application, holding the one Tracker that every screen reports to.
 */
public class AnalyticsApplication extends Application {

    /**
     * A placeholder: the app names no tracking id of its own.
     */
    private static final String TRACKING_ID = "UA-00000000-0";

    private Tracker mTracker;

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
