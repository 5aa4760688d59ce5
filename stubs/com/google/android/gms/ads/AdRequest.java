/*
 * Stand-in for the Google Mobile Ads SDK (see README): a request that no ad ever answers.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** Error code handed to AdListener.onAdFailedToLoad: there was no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
