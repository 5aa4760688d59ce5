/*
 * Stand-in companion of v (see README): a part of a recognized line: its area, an o, as field 2, in the format that v reads.
 */
package com.google.android.gms.internal.c;

import android.os.Parcel;
import android.os.Parcelable;

public final class h extends com.google.android.gms.common.internal.a.a {

    public static final Parcelable.Creator<h> CREATOR = new Parcelable.Creator<h>() {
        @Override
        public h createFromParcel(Parcel parcel) {
            int end = com.google.android.gms.common.internal.a.b.b(parcel);
            o value = null;
            while (parcel.dataPosition() < end) {
                int header = com.google.android.gms.common.internal.a.b.a(parcel);
                if (com.google.android.gms.common.internal.a.b.a(header) == 2) {
                    value = com.google.android.gms.common.internal.a.b.a(parcel, header, o.CREATOR);
                } else {
                    com.google.android.gms.common.internal.a.b.b(parcel, header);
                }
            }
            com.google.android.gms.common.internal.a.b.o(parcel, end);
            return new h(value);
        }

        @Override
        public h[] newArray(int size) {
            return new h[size];
        }
    };

    public final o a;

    public h(o a) {
        this.a = a;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = com.google.android.gms.common.internal.a.c.a(parcel);
        com.google.android.gms.common.internal.a.c.a(parcel, 2, a, flags, false);
        com.google.android.gms.common.internal.a.c.a(parcel, header);
    }
}
