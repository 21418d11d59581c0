/*
 * A Parcelable bundle of payment flags, nested preference, config, limit and schedule records, an
 * integer list, a label and a Bundle. The write order follows field ids 1 to 11, not the order the
 * fields are declared in.
 */
package app.wallet;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

import parcel.FieldHeader;
import parcel.ParcelableBase;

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
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        // Id 1 is isTest and id 2 is isLive, although isEnabled is declared first; isEnabled goes
        // under id 4.
        FieldHeader.writeSizedHeader(parcel, 1, 4);
        parcel.writeInt(this.isTest ? 1 : 0);
        FieldHeader.writeSizedHeader(parcel, 2, 4);
        parcel.writeInt(this.isLive ? 1 : 0);
        // Each nested record writes its own SafeParcel header inside this one; with false, a null
        // one is left out of the parcel.
        SafeParcelWriter.writeParcelable(parcel, 3, this.options, flags, false);
        FieldHeader.writeSizedHeader(parcel, 4, 4);
        parcel.writeInt(this.isEnabled ? 1 : 0);
        SafeParcelWriter.writeParcelable(parcel, 5, this.config, flags, false);
        // itemList must hold Integer elements because it goes through writeIntegerList.
        SafeParcelWriter.writeIntegerList(parcel, 6, this.itemList, false);
        SafeParcelWriter.writeParcelable(parcel, 7, this.limits, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 8, this.schedule, flags, false);
        FieldHeader.writeSizedHeader(parcel, 9, 4);
        // The allowed flag goes under id 9 as the int 1 or 0.
        parcel.writeInt(this.allowed ? 1 : 0);
        SafeParcelWriter.writeString(parcel, 10, this.label, false);
        SafeParcelWriter.writeBundle(parcel, 11, this.extras, false);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }
}
