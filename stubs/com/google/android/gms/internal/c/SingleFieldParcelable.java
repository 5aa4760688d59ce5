/*
 * Stand-in companion of v (see README): the shape that h and o share, a parcelable holding one
 * parcelable as field 2, in the safe-parcel format that v reads.
 */
package com.google.android.gms.internal.c;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public abstract class SingleFieldParcelable<T extends Parcelable> extends AbstractSafeParcelable {
    public final T a;

    SingleFieldParcelable(T a) {
        this.a = a;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 2, a, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    /** Reads an object whose field 2 holds a parcelable, skipping its other fields; null when absent. */
    static <F extends Parcelable> F readField(Parcel parcel, Parcelable.Creator<F> creator) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        F value = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 2) {
                value = SafeParcelReader.createParcelable(parcel, header, creator);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return value;
    }
}
