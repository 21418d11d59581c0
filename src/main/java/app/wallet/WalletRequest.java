/*
 * A Parcelable request that nests a FullWalletDetails, a WalletObjectHolder and a
 * TransactionDetails under ids 2 to 4, plus an int request code under id 5.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import parcel.FieldHeader;
import parcel.ParcelableBase;

public final class WalletRequest extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<WalletRequest> CREATOR = new creator.ParcelCreator(9);

    public FullWalletDetails cart;

    public WalletObjectHolder shipping;

    public TransactionDetails wallet;

    public int requestCode;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        // Each nested record writes its own header and fields through its writeToParcel; with
        // false, a null one is left out of the parcel.
        SafeParcelWriter.writeParcelable(parcel, 2, this.cart, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.shipping, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.wallet, flags, false);
        // The request code's header declares 4 bytes, matching the one writeInt that follows.
        FieldHeader.writeSizedHeader(parcel, 5, 4);
        parcel.writeInt(this.requestCode);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }
}
