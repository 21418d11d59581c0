package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import android.support.v4.media.session.ParcelWriter;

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
        // Ids 2 to 12 are the layout; id 1 is unused. The ids follow write order, not declaration
        // order.
        int header = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 2, orderId, false);
        ParcelWriter.writeString(parcel, 3, merchantId, false);
        ParcelWriter.writeString(parcel, 4, customerName, false);
        ParcelWriter.writeString(parcel, 5, email, false);
        ParcelWriter.writeString(parcel, 6, phone, false);
        ParcelWriter.writeString(parcel, 7, line1, false);
        ParcelWriter.writeString(parcel, 8, city, false);
        ParcelWriter.writeString(parcel, 9, state, false);
        ParcelWriter.writeString(parcel, 10, zip, false);
        boolean condition = isDefault;
        ParcelWriter.writeSizedHeader(parcel, 11, 4);
        // isDefault is encoded as int 1 or 0 under a 4-byte header.
        parcel.writeInt(condition ? 1 : 0);
        ParcelWriter.writeString(parcel, 12, country, false);
        ParcelWriter.endHeader(header, parcel);

    }
}
