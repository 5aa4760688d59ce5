/*
 * Stand-in companion of v (see README): the shape that h and o share, a parcelable holding one
 * parcelable as field 2, in the format that v reads.
 */
package com.google.android.gms.internal.c;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SingleFieldParcelable<T extends Parcelable> extends com.google.android.gms.common.internal.a.a {
    public final T a;

    SingleFieldParcelable(T a) {
        this.a = a;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = com.google.android.gms.common.internal.a.c.a(parcel);
        com.google.android.gms.common.internal.a.c.a(parcel, 2, a, flags, false);
        com.google.android.gms.common.internal.a.c.a(parcel, header);
    }
}
