/*
 * Stand-in for Google Play Services' parcel field reader (see README): reads the format that c
 * writes, described there.
 */
package com.google.android.gms.common.internal.a;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Function;

public final class b {

    /** Reads an object's length; gives the offset where the object ends. */
    public static int b(Parcel parcel) {
        int length = parcel.readInt();
        return parcel.dataPosition() + length;
    }

    /** Reads a field header. */
    public static int a(Parcel parcel) {
        return parcel.readInt();
    }

    /** The field id in a header. */
    public static int a(int header) {
        return header & 0xFFFF;
    }

    private static int size(Parcel parcel, int header) {
        int size = header >>> 16;
        return size == 0xFFFF ? parcel.readInt() : size;
    }

    /** Skips a field. */
    public static void b(Parcel parcel, int header) {
        int size = size(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /** Reads a sized value; an empty field gives null, and reading goes on after the field. */
    private static <T> T read(Parcel parcel, int header, Function<Parcel, T> reader) {
        int size = size(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        T value = reader.apply(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> T a(Parcel parcel, int header, final Parcelable.Creator<T> creator) {
        return read(parcel, header, creator::createFromParcel);
    }

    public static <T> T[] b(Parcel parcel, int header, final Parcelable.Creator<T> creator) {
        return read(parcel, header, p -> p.createTypedArray(creator));
    }

    public static String h(Parcel parcel, int header) {
        return read(parcel, header, Parcel::readString);
    }

    public static float g(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readFloat();
    }

    public static int d(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readInt();
    }

    public static boolean c(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readInt() != 0;
    }

    /** Reads an object whose field id holds a parcelable, skipping its other fields; null when absent. */
    public static <T> T readField(Parcel parcel, int id, Parcelable.Creator<T> creator) {
        int end = b(parcel);
        T value = null;
        while (parcel.dataPosition() < end) {
            int header = a(parcel);
            if (a(header) == id) {
                value = a(parcel, header, creator);
            } else {
                b(parcel, header);
            }
        }
        o(parcel, end);
        return value;
    }

    /** Checks that reading stopped exactly at the object's end. */
    public static void o(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Object ends at " + end + ", reading stopped at " + parcel.dataPosition());
        }
    }
}
