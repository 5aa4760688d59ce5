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
        int end = com.google.android.gms.common.internal.a.b.b(parcel);
        Rect rect = new Rect();
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.a.b.a(parcel);
            if (com.google.android.gms.common.internal.a.b.a(header) == 2) {
                rect = com.google.android.gms.common.internal.a.b.a(parcel, header, Rect.CREATOR);
            } else {
                com.google.android.gms.common.internal.a.b.b(parcel, header);
            }
        }
        com.google.android.gms.common.internal.a.b.o(parcel, end);
        return new w(rect);
    }

    @Override
    public final w[] newArray(int size) {
        return new w[size];
    }
}
