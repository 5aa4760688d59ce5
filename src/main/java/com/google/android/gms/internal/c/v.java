/*
 * Rebuilds a u from a parcel in the field-tagged safe-parcel format. It reads the object header to
 * find where the object ends, then reads each tagged field into a local by its id. After that it
 * passes all eleven values to the u constructor. Fields may arrive in any order, and a field that
 * is absent keeps its default.
 */
package com.google.android.gms.internal.c;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class v implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position just past this object, and the loop below must
        // stop there.
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);

        // These are the values used when a field id never appears: null for arrays, parcelables
        // and strings, zero for numbers, and false for the flag.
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

        while (parcel.dataPosition() < objectEnd) {
            // Each header packs the field id together with the field's size, so every read below
            // takes the header to know how many bytes to consume.
            int fieldHeader = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(fieldHeader);
            switch (fieldId) {
                case 2:
                    templates = SafeParcelReader.createTypedArray(parcel, fieldHeader, h.CREATOR);
                    break;
                case 3:
                    output = SafeParcelReader.createParcelable(parcel, fieldHeader, o.CREATOR);
                    break;
                case 4:
                    translation = SafeParcelReader.createParcelable(parcel, fieldHeader, o.CREATOR);
                    break;
                case 5:
                    description = SafeParcelReader.createParcelable(parcel, fieldHeader, o.CREATOR);
                    break;
                case 6:
                    language = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case 7:
                    score = SafeParcelReader.readFloat(parcel, fieldHeader);
                    break;
                case 8:
                    sourceText = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case 9:
                    sourceContainer = SafeParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 10:
                    contentChanged = SafeParcelReader.readBoolean(parcel, fieldHeader);
                    break;
                case 11:
                    width = SafeParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 12:
                    height = SafeParcelReader.readInt(parcel, fieldHeader);
                    break;
                // Ids outside 2 to 12 are skipped using the size in their header, so a parcel that
                // carries extra fields still parses.
                default:
                    SafeParcelReader.skipUnknownField(parcel, fieldHeader);
            }
        }
        // Throws if the reads did not stop exactly at the object end, which catches a mismatch
        // between what was written and what was read.
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        return new u(templates, output, translation, description,
                language, score, sourceText, sourceContainer, contentChanged, width,
                height);
    }

    @Override
    public final Object[] newArray(int size) {
        return new u[size];
    }
}
