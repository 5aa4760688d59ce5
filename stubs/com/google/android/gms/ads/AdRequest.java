/*
 * Stand-in for the Google Mobile Ads SDK (see README): a request that no ad ever answers.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {

    /** Error code handed to AdListener.onAdFailedToLoad: there was no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Answers a load: the failure reaches the listener set by then, later on the main thread, as a
     * real load's answer would.
     */
    static void failLater(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener.get() != null) {
                    listener.get().onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
