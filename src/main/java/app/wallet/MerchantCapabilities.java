/*
 * A Parcelable set of merchant settings: two integer lists, a currency code, a merchant country, a
 * required flag and a note. It writes them in SafeParcel layout under ids 2 and 4 to 8; id 3 is
 * not written.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

import parcel.FieldHeader;
import parcel.ParcelableBase;

public final class MerchantCapabilities extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<MerchantCapabilities> CREATOR = new creator.ParcelCreator(13);

    /**
     * Written with writeIntegerList, so this list and brands must hold Integer elements.
     */
    public ArrayList supportedCountries;

    public String currencyCode;

    public String merchantCountry;

    public ArrayList brands;

    public boolean required;
    public String note;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null list is left out of the parcel instead of being written as null.
        SafeParcelWriter.writeIntegerList(parcel, 2, this.supportedCountries, false);
        SafeParcelWriter.writeString(parcel, 4, this.currencyCode, false);
        SafeParcelWriter.writeString(parcel, 5, this.merchantCountry, false);
        SafeParcelWriter.writeIntegerList(parcel, 6, this.brands, false);
        FieldHeader.writeSizedHeader(parcel, 7, 4);
        // The required flag goes under id 7 as the int 1 or 0, after a 4-byte header.
        parcel.writeInt(this.required ? 1 : 0);
        SafeParcelWriter.writeString(parcel, 8, this.note, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
