package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;

import parcel.ParcelableBase;
import android.support.v4.media.session.ParcelWriter;

public final class MerchantCapabilities extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<MerchantCapabilities> CREATOR = new creator.ParcelCreator(13);

    public ArrayList supportedCountries;

    public String currencyCode;

    public String merchantCountry;

    public ArrayList brands;

    public boolean required;
    public String note;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Id 3 is skipped between the country list and currency code; readers must map ids, not
        // positions.
        int header = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeList(parcel, 2, this.supportedCountries);
        ParcelWriter.writeString(parcel, 4, this.currencyCode, false);
        ParcelWriter.writeString(parcel, 5, this.merchantCountry, false);
        ParcelWriter.writeList(parcel, 6, this.brands);
        // The boolean is sent as int 1 or 0 under a 4-byte header.
        int value = this.required ? 1 : 0;
        ParcelWriter.writeSizedHeader(parcel, 7, 4);
        parcel.writeInt(value);
        ParcelWriter.writeString(parcel, 8, this.note, false);
        ParcelWriter.endHeader(header, parcel);
    }
}
