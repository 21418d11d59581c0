package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;

import parcel.ParcelableBase;
import android.support.v4.media.session.ParcelWriter;
import walletinfo.InstrumentInfo;
import walletinfo.PaymentMethodInfo;

public final class FullWalletDetails extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<FullWalletDetails> CREATOR = new creator.ParcelCreator(14);

    public String id;

    public String recipientName;

    public String email;
    public String phone;
    public String line1;
    public String line2;
    public String city;
    public String state;
    public String postalCode;
    public String country;
    public int type;

    public ArrayList itemList;

    public PaymentMethodInfo paymentMethod;

    public ArrayList coupons;

    public String token;

    public String signature;

    public ArrayList tags;

    public boolean verified;

    public ArrayList lines;

    public ArrayList extras;

    public ArrayList options;

    public InstrumentInfo instrument;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Ids 2 to 23 are the wire layout; id 1 is never written. Strings, lists and nested
        // parcelables pass false, so no null check is imposed here.
        int header = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 2, this.id, false);
        ParcelWriter.writeString(parcel, 3, this.recipientName, false);
        ParcelWriter.writeString(parcel, 4, this.email, false);
        ParcelWriter.writeString(parcel, 5, this.phone, false);
        ParcelWriter.writeString(parcel, 6, this.line1, false);
        ParcelWriter.writeString(parcel, 7, this.line2, false);
        ParcelWriter.writeString(parcel, 8, this.city, false);
        ParcelWriter.writeString(parcel, 9, this.state, false);
        ParcelWriter.writeString(parcel, 10, this.postalCode, false);
        ParcelWriter.writeString(parcel, 11, this.country, false);
        int value = this.type;
        // The type int is written raw with a 4-byte size, with no range check.
        ParcelWriter.writeSizedHeader(parcel, 12, 4);
        parcel.writeInt(value);
        // Typed lists require elements that are themselves parcelable.
        ParcelWriter.writeTypedList(parcel, 13, this.itemList, false);
        ParcelWriter.writeParcelable(parcel, 14, this.paymentMethod, flags, false);
        ParcelWriter.writeTypedList(parcel, 15, this.coupons, false);
        ParcelWriter.writeString(parcel, 16, this.token, false);
        ParcelWriter.writeString(parcel, 17, this.signature, false);
        ParcelWriter.writeTypedList(parcel, 18, this.tags, false);
        // Booleans are written as 1 or 0.
        value = this.verified ? 1 : 0;
        ParcelWriter.writeSizedHeader(parcel, 19, 4);
        parcel.writeInt(value);
        ParcelWriter.writeTypedList(parcel, 20, this.lines, false);
        ParcelWriter.writeTypedList(parcel, 21, this.extras, false);
        ParcelWriter.writeTypedList(parcel, 22, this.options, false);
        ParcelWriter.writeParcelable(parcel, 23, this.instrument, flags, false);
        ParcelWriter.endHeader(header, parcel);
    }
}
