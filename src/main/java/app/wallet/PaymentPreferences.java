/*
 * A Parcelable set of preferences: an integer list, two boolean flags and an int mode, written in
 * SafeParcel layout under ids 1 to 4.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

import parcel.FieldHeader;
import parcel.ParcelableBase;

public final class PaymentPreferences extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<PaymentPreferences> CREATOR = new creator.ParcelCreator(8);

    public ArrayList items;

    public boolean enabled;

    public boolean visible;

    public int mode;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        // Elements must be Integers because the list goes through writeIntegerList.
        SafeParcelWriter.writeIntegerList(parcel, 1, this.items, false);
        FieldHeader.writeSizedHeader(parcel, 2, 4);
        // Each boolean is sent as the int 1 or 0 after a 4-byte header.
        parcel.writeInt(this.enabled ? 1 : 0);
        FieldHeader.writeSizedHeader(parcel, 3, 4);
        parcel.writeInt(this.visible ? 1 : 0);
        // The mode is written unchanged under id 4.
        FieldHeader.writeSizedHeader(parcel, 4, 4);
        parcel.writeInt(this.mode);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }
}
