package app.wallet;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import parcel.ParcelableBase;
import android.support.v4.media.session.ParcelWriter;

public final class ExtrasBundle extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<ExtrasBundle> CREATOR = new creator.ParcelCreator(1);

    public int priority;

    public Bundle params;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Priority goes under id 2 and the bundle under id 3; id 1 is unused.
        int position = ParcelWriter.beginHeader(20293, parcel);
        int priority = this.priority;
        ParcelWriter.writeSizedHeader(parcel, 2, 4);
        parcel.writeInt(priority);
        ParcelWriter.writeBundle(parcel, 3, this.params, false);
        ParcelWriter.endHeader(position, parcel);
    }
}
