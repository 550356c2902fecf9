/*
 * Stand-in for Google Play services' analytics tracker: it records each hit, with its fields, in
 * the Android log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> hit) {
        Log.i("Tracker", "hit " + hit);
    }
}
