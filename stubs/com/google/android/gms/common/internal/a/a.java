/*
 * Stand-in for Google Play Services' parcelable base class (see README).
 */
package com.google.android.gms.common.internal.a;

import android.os.Parcelable;

public abstract class a implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
