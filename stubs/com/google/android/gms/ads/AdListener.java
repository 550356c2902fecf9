/*
 * Stand-in for Google Play services' ad listener, which no registry here serves.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLeftApplication() {
    }
}
