/*
 * Holds app-wide Google Analytics state: onCreate fetches the GoogleAnalytics singleton, and
 * getDefaultTracker builds one Tracker from the global_tracker config on its first call and
 * returns that same Tracker afterwards, so it must not be called before onCreate has run.
 */
package com.valrinia.gimeg;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import nl.gimeg.gimeg.R;

public class AnalyticsApplication extends Application{

    private Tracker tracker;
    private GoogleAnalytics analytics;


    synchronized public Tracker getDefaultTracker() {
        if (tracker == null) {
            // Obtain the shared Tracker instance.
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this);
    }


}
