/*
 * Holds a single Rect and writes it to a parcel as safe-parcel field 2; reading it back goes
 * through the creator held in CREATOR.
 */
package com.google.android.gms.internal.c;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class w extends AbstractSafeParcelable {

    public static final Parcelable.Creator<w> CREATOR = new b();

    public final Rect a;

    public w() {
        this.a = new Rect();
    }

    public w(Rect rect) {
        this.a = rect;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header position is kept so finishObjectHeader can go back and fill in the object's
        // length once field 2 is written.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 2, this.a, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
