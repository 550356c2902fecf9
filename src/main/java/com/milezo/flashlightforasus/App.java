/*
 * Application subclass that, at startup, creates the analytics tracker and sets up the UiHelper
 * singleton in orange mode and the SoundManager singleton. It also passes low-memory callbacks on
 * to UiHelper.
 */
package com.milezo.flashlightforasus;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class App extends Application {

    private Tracker tracker;
    private boolean stopOnDestroy = false;

    public boolean isStopOnDestroy() {
        return stopOnDestroy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getAnalytics();

        UiHelper.getInstance().init(this, UiHelper.Mode.ORANGE);
        SoundManager.getInstance().init(this);
    }

    public Tracker getAnalytics() {
        if (tracker == null) {
            // Built once, on the first call; onCreate calls this so the tracker exists before any
            // screen sends events.
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
        }
        return tracker;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        UiHelper.getInstance().onLowMemory();
    }
}
