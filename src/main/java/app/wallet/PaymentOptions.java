package app.wallet;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;

import parcel.ParcelableBase;
import android.support.v4.media.session.ParcelWriter;

public final class PaymentOptions extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<PaymentOptions> CREATOR = new creator.ParcelCreator(18);

    public boolean isEnabled;

    public boolean isTest;

    public boolean isLive;

    public PaymentPreferences options;

    public boolean allowed;

    public EntryList config;

    public ArrayList itemList;

    public ExtrasBundle limits;

    public LogEntry schedule;

    public String label;

    public Bundle extras;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field ids do not follow declaration order: isTest is 1, isLive 2, isEnabled 4 and
        // allowed 9. Reordering these writes changes the wire layout.
        int position = ParcelWriter.beginHeader(20293, parcel);
        boolean attr_to_int = this.isTest;
        ParcelWriter.writeSizedHeader(parcel, 1, 4);
        parcel.writeInt(attr_to_int ? 1 : 0);
        attr_to_int = this.isLive;
        ParcelWriter.writeSizedHeader(parcel, 2, 4);
        parcel.writeInt(attr_to_int ? 1 : 0);
        // Nested parcelables at ids 3, 5, 7 and 8 are written with the same flags passed in.
        ParcelWriter.writeParcelable(parcel, 3, this.options, flags, false);
        attr_to_int = this.isEnabled;
        ParcelWriter.writeSizedHeader(parcel, 4, 4);
        parcel.writeInt(attr_to_int ? 1 : 0);
        ParcelWriter.writeParcelable(parcel, 5, this.config, flags, false);
        ParcelWriter.writeList(parcel, 6, this.itemList);
        ParcelWriter.writeParcelable(parcel, 7, this.limits, flags, false);
        ParcelWriter.writeParcelable(parcel, 8, this.schedule, flags, false);
        int allowed = this.allowed ? 1 : 0;
        ParcelWriter.writeSizedHeader(parcel, 9, 4);
        parcel.writeInt(allowed);
        ParcelWriter.writeString(parcel, 10, this.label, false);
        ParcelWriter.writeBundle(parcel, 11, this.extras, false);
        ParcelWriter.endHeader(position, parcel);
    }
}
