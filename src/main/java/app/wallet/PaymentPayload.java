/*
 * A Parcelable payload of text fields, an AddressInfo, a UserAddress, an ErrorInfo and two
 * Bundles. It writes them in SafeParcel layout under ids 1 to 8, in declaration order.
 */
package app.wallet;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.identity.intents.model.UserAddress;

import parcel.ParcelableBase;

public final class PaymentPayload extends ParcelableBase {
    @RecentlyNonNull
    public static final Parcelable.Creator<PaymentPayload> CREATOR = new creator.ParcelCreator(17);

    public String text;

    public AddressInfo paymentMethodToken;
    public UserAddress billingAddress;
    public ErrorInfo contact;
    public String message;
    public Bundle extras;
    public String additionalText;
    public Bundle additionalExtras;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header position is handed back to finishObjectHeader, which fills in the payload's
        // total length.
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.text, false);
        // Ids 2 to 4 are nested Parcelables written with the caller's flags; with false, a null
        // one is left out of the parcel.
        SafeParcelWriter.writeParcelable(parcel, 2, this.paymentMethodToken, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.billingAddress, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.contact, flags, false);
        SafeParcelWriter.writeString(parcel, 5, this.message, false);
        // Ids 6 and 8 are Bundles written as-is; a null Bundle is left out of the parcel.
        SafeParcelWriter.writeBundle(parcel, 6, this.extras, false);
        SafeParcelWriter.writeString(parcel, 7, this.additionalText, false);
        SafeParcelWriter.writeBundle(parcel, 8, this.additionalExtras, false);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }
}
