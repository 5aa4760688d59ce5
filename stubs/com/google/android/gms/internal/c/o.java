/*
 * Stand-in companion of v (see README): an area of a recognized line: its box, a w, as field 2, in the format that v reads.
 */
package com.google.android.gms.internal.c;

import android.os.Parcel;
import android.os.Parcelable;

public final class o extends com.google.android.gms.common.internal.a.a {

    public static final Parcelable.Creator<o> CREATOR = new Parcelable.Creator<o>() {
        @Override
        public o createFromParcel(Parcel parcel) {
            int end = com.google.android.gms.common.internal.a.b.b(parcel);
            w value = null;
            while (parcel.dataPosition() < end) {
                int header = com.google.android.gms.common.internal.a.b.a(parcel);
                if (com.google.android.gms.common.internal.a.b.a(header) == 2) {
                    value = com.google.android.gms.common.internal.a.b.a(parcel, header, w.CREATOR);
                } else {
                    com.google.android.gms.common.internal.a.b.b(parcel, header);
                }
            }
            com.google.android.gms.common.internal.a.b.o(parcel, end);
            return new o(value);
        }

        @Override
        public o[] newArray(int size) {
            return new o[size];
        }
    };

    public final w a;

    public o(w a) {
        this.a = a;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = com.google.android.gms.common.internal.a.c.a(parcel);
        com.google.android.gms.common.internal.a.c.a(parcel, 2, a, flags, false);
        com.google.android.gms.common.internal.a.c.a(parcel, header);
    }
}
