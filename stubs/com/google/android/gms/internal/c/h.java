/*
 * Stand-in companion of v (see README): a part of a recognized line, holding its area, an o.
 */
package com.google.android.gms.internal.c;

import android.os.Parcel;
import android.os.Parcelable;

public final class h extends SingleFieldParcelable<o> {

    public static final Parcelable.Creator<h> CREATOR = new Parcelable.Creator<h>() {
        @Override
        public h createFromParcel(Parcel parcel) {
            return new h(SingleFieldParcelable.readField(parcel, o.CREATOR));
        }

        @Override
        public h[] newArray(int size) {
            return new h[size];
        }
    };

    public h(o a) {
        super(a);
    }
}
