/*
 * Stand-in for the Google Mobile Ads SDK (see README): the ad events, under the names the app
 * overrides. Only onAdFailedToLoad is ever raised here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    /** An ad was opened. */
    public void b() {
    }

    public void onAdClosed() {
    }

    /** An ad sent the user out of the app. */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
