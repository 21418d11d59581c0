/*
 * A Parcelable record of customer and address details plus an order id, a merchant id and a
 * default flag. It writes them in SafeParcel layout under field ids 2 to 12; no field uses id 1.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import parcel.FieldHeader;
import parcel.ParcelableBase;

public final class CustomerDetails extends ParcelableBase {

    public String orderId;
    public String merchantId;

    public static final Parcelable.Creator<CustomerDetails> CREATOR = new creator.ParcelCreator(6);

    public String customerName;

    public String email;

    public String phone;

    public String line1;

    public String city;

    public String state;

    public String zip;

    public boolean isDefault;

    public String country;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position is needed by finishObjectHeader to fill in the object's length
        // once all fields are written.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, orderId, false);
        SafeParcelWriter.writeString(parcel, 3, merchantId, false);
        SafeParcelWriter.writeString(parcel, 4, customerName, false);
        SafeParcelWriter.writeString(parcel, 5, email, false);
        SafeParcelWriter.writeString(parcel, 6, phone, false);
        SafeParcelWriter.writeString(parcel, 7, line1, false);
        SafeParcelWriter.writeString(parcel, 8, city, false);
        SafeParcelWriter.writeString(parcel, 9, state, false);
        SafeParcelWriter.writeString(parcel, 10, zip, false);
        // Id 11 holds the boolean as a 4-byte int: 1 for true, 0 for false.
        FieldHeader.writeSizedHeader(parcel, 11, 4);
        parcel.writeInt(isDefault ? 1 : 0);
        SafeParcelWriter.writeString(parcel, 12, country, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);

    }
}
