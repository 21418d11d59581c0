package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;

import parcel.ParcelableBase;
import android.support.v4.media.session.ParcelWriter;

public final class EntryList extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<EntryList> CREATOR = new creator.ParcelCreator(3);

    public ArrayList entries;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int position = ParcelWriter.beginHeader(20293, parcel);
        // The list goes under id 1 as a list of strings.
        ParcelWriter.writeParcelableList(parcel, 1, this.entries);
        ParcelWriter.endHeader(position, parcel);
    }
}
