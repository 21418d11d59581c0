/*
 * A Parcelable record of recipient contact and address strings, a type code, several lists, a
 * payment method, a token and signature, a verified flag and an instrument. It writes every field
 * in SafeParcel layout under ids 2 to 23, in increasing order and with no id 1, inside one object
 * header.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

import parcel.FieldHeader;
import parcel.ParcelableBase;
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

    /**
     * Like coupons, tags, lines, extras and options, this list goes through writeTypedList, so its
     * elements must be Parcelable.
     */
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
        // The header position is kept so finishObjectHeader can back-fill the total length after
        // the last field.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.id, false);
        SafeParcelWriter.writeString(parcel, 3, this.recipientName, false);
        SafeParcelWriter.writeString(parcel, 4, this.email, false);
        SafeParcelWriter.writeString(parcel, 5, this.phone, false);
        SafeParcelWriter.writeString(parcel, 6, this.line1, false);
        SafeParcelWriter.writeString(parcel, 7, this.line2, false);
        SafeParcelWriter.writeString(parcel, 8, this.city, false);
        SafeParcelWriter.writeString(parcel, 9, this.state, false);
        SafeParcelWriter.writeString(parcel, 10, this.postalCode, false);
        SafeParcelWriter.writeString(parcel, 11, this.country, false);
        // Ids 12 and 19 are primitives with hand-written 4-byte headers; each header must be
        // followed by exactly one writeInt.
        FieldHeader.writeSizedHeader(parcel, 12, 4);
        parcel.writeInt(this.type);
        SafeParcelWriter.writeTypedList(parcel, 13, this.itemList, false);
        // Nested Parcelables such as paymentMethod and instrument are written with the caller's
        // flags; with false, a null one is left out of the parcel.
        SafeParcelWriter.writeParcelable(parcel, 14, this.paymentMethod, flags, false);
        SafeParcelWriter.writeTypedList(parcel, 15, this.coupons, false);
        SafeParcelWriter.writeString(parcel, 16, this.token, false);
        SafeParcelWriter.writeString(parcel, 17, this.signature, false);
        SafeParcelWriter.writeTypedList(parcel, 18, this.tags, false);
        FieldHeader.writeSizedHeader(parcel, 19, 4);
        // The verified flag travels as the int 1 or 0.
        parcel.writeInt(this.verified ? 1 : 0);
        SafeParcelWriter.writeTypedList(parcel, 20, this.lines, false);
        SafeParcelWriter.writeTypedList(parcel, 21, this.extras, false);
        SafeParcelWriter.writeTypedList(parcel, 22, this.options, false);
        SafeParcelWriter.writeParcelable(parcel, 23, this.instrument, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
