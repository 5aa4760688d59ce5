/*
 * Stand-in for Google Play Services' availability check (see README).
 */
package com.google.android.gms.common;

import android.content.Context;

public class g {
    private static final g INSTANCE = new g();

    public static g a() {
        return INSTANCE;
    }

    /**
     * The Play Services status: 0, available, as the text recognizer stand-in needs no Play
     * Services.
     */
    public int a(Context context) {
        return 0;
    }
}
