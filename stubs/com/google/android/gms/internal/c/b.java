/*
 * Stand-in companion of w (see README): w's CREATOR, reading back what w writes.
 */
package com.google.android.gms.internal.c;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public final class b implements Parcelable.Creator<w> {

    @Override
    public final w createFromParcel(Parcel parcel) {
        Rect rect = SingleFieldParcelable.readField(parcel, Rect.CREATOR);
        return rect == null ? new w() : new w(rect);
    }

    @Override
    public final w[] newArray(int size) {
        return new w[size];
    }
}
