/*
 * Stand-in for Google Play Services' parcel field writer (see README). The format, read back by b:
 * an object is an int length followed by that many bytes of fields; a field is an int header
 * holding its id in the low 16 bits and its size in the high 16 bits, where a size of 0xFFFF
 * means the size follows as an int, then its value.
 */
package com.google.android.gms.common.internal.a;

import android.os.Parcel;
import android.os.Parcelable;

public final class c {

    /** Starts an object (or a sized value): writes a length to fill in later, gives where it starts. */
    public static int a(Parcel parcel) {
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Ends what was started at start, filling in its length. */
    public static void a(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** Writes a parcelable field; a null one is written empty when writeNull is set, else left out. */
    public static void a(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
            }
            return;
        }
        parcel.writeInt(0xFFFF0000 | id);
        int start = a(parcel);
        value.writeToParcel(parcel, flags);
        a(parcel, start);
    }
}
