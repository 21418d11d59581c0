package app.wallet;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.identity.intents.model.UserAddress;

import parcel.ParcelableBase;
import android.support.v4.media.session.ParcelWriter;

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
        // Ids 1 to 8 form the layout; bundles and nested parcelables are written through the same
        // header bracketing.
        int position = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.text, false);
        // The nested object writes its own header inside this one, so field ids stay scoped to
        // each object.
        ParcelWriter.writeParcelable(parcel, 2, this.paymentMethodToken, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, this.billingAddress, flags, false);
        ParcelWriter.writeParcelable(parcel, 4, this.contact, flags, false);
        ParcelWriter.writeString(parcel, 5, this.message, false);
        ParcelWriter.writeBundle(parcel, 6, this.extras, false);
        ParcelWriter.writeString(parcel, 7, this.additionalText, false);
        ParcelWriter.writeBundle(parcel, 8, this.additionalExtras, false);
        ParcelWriter.endHeader(position, parcel);
    }
}
