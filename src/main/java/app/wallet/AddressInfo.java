/*
 * A Parcelable record of a locale, a name, a country code, an integer sort code and a UserAddress.
 * It writes them in SafeParcel layout under field ids 1 to 5, inside one object header.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.identity.intents.model.UserAddress;

import parcel.FieldHeader;
import parcel.ParcelableBase;

public final class AddressInfo extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<AddressInfo> CREATOR = new creator.ParcelCreator(7);

    public String locale;

    public String name;

    public String countryCode;

    public int sortCode;

    public UserAddress address;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        // Passing false means a null value is left out of the parcel entirely instead of being
        // written as a null marker.
        SafeParcelWriter.writeString(parcel, 1, this.locale, false);
        SafeParcelWriter.writeString(parcel, 2, this.name, false);
        SafeParcelWriter.writeString(parcel, 3, this.countryCode, false);
        // The hand-written header for id 4 declares a 4-byte payload, which must match the single
        // writeInt that follows so readers skip the right number of bytes.
        FieldHeader.writeSizedHeader(parcel, 4, 4);
        parcel.writeInt(this.sortCode);
        SafeParcelWriter.writeParcelable(parcel, 5, this.address, flags, false);
        // Back-patches the total object length at the position returned by beginObjectHeader, so
        // it must come after every field.
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }
}
