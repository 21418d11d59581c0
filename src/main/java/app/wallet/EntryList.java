/*
 * A Parcelable wrapper around a single list, written as a list of strings under id 1 inside a
 * SafeParcel object header.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

import parcel.ParcelableBase;

public final class EntryList extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<EntryList> CREATOR = new creator.ParcelCreator(3);

    /**
     * Elements must be Strings, because writeToParcel hands this list to writeStringList; a null
     * list is left out of the parcel.
     */
    public ArrayList entries;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        // The list goes under id 1 as a list of strings.
        SafeParcelWriter.writeStringList(parcel, 1, this.entries, false);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }
}
