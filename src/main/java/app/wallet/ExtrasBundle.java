/*
 * A Parcelable pair of an integer and a Bundle, written in SafeParcel layout under ids 2 and 3
 * inside one object header.
 */
package app.wallet;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import parcel.FieldHeader;
import parcel.ParcelableBase;

public final class ExtrasBundle extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<ExtrasBundle> CREATOR = new creator.ParcelCreator(1);

    public int priority;

    public Bundle params;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        // The 4-byte size in this header must equal what writeInt writes next.
        FieldHeader.writeSizedHeader(parcel, 2, 4);
        parcel.writeInt(this.priority);
        // With false as the last argument, a null Bundle is left out of the parcel.
        SafeParcelWriter.writeBundle(parcel, 3, this.params, false);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }
}
