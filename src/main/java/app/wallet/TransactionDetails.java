/*
 * A Parcelable transaction record of a CommonWalletObject, merchant, order, currency and
 * description strings, an amount, a timestamp and a reference. It writes them in SafeParcel layout
 * under ids 2 to 9.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.wallet.wobs.CommonWalletObject;

import parcel.FieldHeader;
import parcel.ParcelableBase;

public final class TransactionDetails extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<TransactionDetails> CREATOR = new creator.ParcelCreator(11);

    public CommonWalletObject walletObject;

    public String merchantId;
    public String orderId;
    public String currency;
    public long amount;
    public String description;
    public long timestamp;
    public String reference;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // The wallet object is written as a nested Parcelable with the caller's flags; with false,
        // a null one is left out of the parcel.
        SafeParcelWriter.writeParcelable(parcel, 2, this.walletObject, flags, false);
        SafeParcelWriter.writeString(parcel, 3, this.merchantId, false);
        SafeParcelWriter.writeString(parcel, 4, this.orderId, false);
        SafeParcelWriter.writeString(parcel, 5, this.currency, false);
        // Longs get an 8-byte header size, unlike the 4 used for ints; it must match the writeLong
        // that follows.
        FieldHeader.writeSizedHeader(parcel, 6, 8);
        parcel.writeLong(this.amount);
        SafeParcelWriter.writeString(parcel, 7, this.description, false);
        // Same 8-byte rule for the timestamp under id 8.
        FieldHeader.writeSizedHeader(parcel, 8, 8);
        parcel.writeLong(this.timestamp);
        SafeParcelWriter.writeString(parcel, 9, this.reference, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
