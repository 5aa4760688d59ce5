/*
 * Stand-in for the Google Mobile Ads SDK (see README): no ad is ever served here.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        // Nothing to set up: the stand-in serves no ads.
    }
}
