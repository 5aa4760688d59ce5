package com.google.android.gms.internal.c;

import android.os.Parcel;
import android.os.Parcelable;

public final class v implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int parcelableHeader = com.google.android.gms.common.internal.a.b.b(parcel);

        // Fields absent from the parcel keep these defaults: null for objects, 0 for numbers and
        // false for the flag.
        h[] templates = null;
        o output = null;
        o translation = null;
        o description = null;
        String language = null;
        float score = 0;

        String sourceText = null;
        int sourceContainer = 0;
        boolean contentChanged = false;
        int width = 0;
        int height = 0;

        // Reads fields until the parcel position reaches the end offset returned by the header
        // read, so the loop stops at this object's boundary rather than the end of the parcel.
        while (parcel.dataPosition() < parcelableHeader) {
            int currentPosition = com.google.android.gms.common.internal.a.b.a(parcel);
            // The field id is taken from the packed header; ids not listed fall to the default
            // branch and are skipped, so readers tolerate fields added by newer writers.
            int propertyId = com.google.android.gms.common.internal.a.b.a(currentPosition);
            switch (propertyId) {
                case 2:
                    templates = com.google.android.gms.common.internal.a.b.b(parcel, currentPosition, h.CREATOR);
                    break;
                case 3:
                    output = com.google.android.gms.common.internal.a.b.a(parcel, currentPosition, o.CREATOR);
                    break;
                case 4:
                    translation = com.google.android.gms.common.internal.a.b.a(parcel, currentPosition, o.CREATOR);
                    break;
                case 5:
                    description = com.google.android.gms.common.internal.a.b.a(parcel, currentPosition, o.CREATOR);
                    break;
                case 6:
                    language = com.google.android.gms.common.internal.a.b.h(parcel, currentPosition);
                    break;
                case 7:
                    score = com.google.android.gms.common.internal.a.b.g(parcel, currentPosition);
                    break;
                case 8:
                    sourceText = com.google.android.gms.common.internal.a.b.h(parcel, currentPosition);
                    break;
                case 9:
                    sourceContainer = com.google.android.gms.common.internal.a.b.d(parcel, currentPosition);
                    break;
                case 10:
                    contentChanged = com.google.android.gms.common.internal.a.b.c(parcel, currentPosition);
                    break;
                case 11:
                    width = com.google.android.gms.common.internal.a.b.d(parcel, currentPosition);
                    break;
                case 12:
                    height = com.google.android.gms.common.internal.a.b.d(parcel, currentPosition);
                    break;
                default:
                    com.google.android.gms.common.internal.a.b.b(parcel, currentPosition);
            }
        }
        // Checks that reading ended exactly at the object's end offset before the object is built.
        com.google.android.gms.common.internal.a.b.o(parcel, parcelableHeader);
        return new u(templates, output, translation, description,
                language, score, sourceText, sourceContainer, contentChanged, width,
                height);
    }

    @Override
    public final Object[] newArray(int size) {
        // Array factory required by Parcelable.Creator; the elements are u, the type
        // createFromParcel returns.
        return new u[size];
    }
}
