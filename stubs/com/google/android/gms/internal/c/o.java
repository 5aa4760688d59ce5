/*
 * Stand-in companion of v (see README): an area of a recognized line, holding its box, a w.
 */
package com.google.android.gms.internal.c;

import android.os.Parcel;
import android.os.Parcelable;

public final class o extends SingleFieldParcelable<w> {

    public static final Parcelable.Creator<o> CREATOR = new Parcelable.Creator<o>() {
        @Override
        public o createFromParcel(Parcel parcel) {
            return new o(SingleFieldParcelable.readField(parcel, w.CREATOR));
        }

        @Override
        public o[] newArray(int size) {
            return new o[size];
        }
    };

    public o(w a) {
        super(a);
    }
}
