/*
 * A Parcelable holder of a version, a token and a CommonWalletObject. Its constructor builds the
 * wallet object from a bare id when the version is older, and it writes version, token and object
 * in SafeParcel layout under ids 1, 3 and 4.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.wallet.wobs.CommonWalletObject;

import parcel.FieldHeader;
import parcel.ParcelableBase;

public final class WalletObjectHolder extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<WalletObjectHolder> CREATOR = new creator.ParcelCreator(16);

    public final int version;

    public final String token;

    public final CommonWalletObject walletObject;

    /**
     * All fields are final and set only here.
     */
    public WalletObjectHolder(int version, String id, String token, CommonWalletObject walletObject) {

        this.version = version;
        this.token = token;
        // Versions below 3 carry only the id; wrap it in a new wallet object.
        if (version < 3) {
            CommonWalletObject wrapper = new CommonWalletObject();
            wrapper.id = id;
            this.walletObject = wrapper;
        } else {
            this.walletObject = walletObject;
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        // Id 1 is the version as a 4-byte int; id 2 is never written.
        FieldHeader.writeSizedHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        SafeParcelWriter.writeString(parcel, 3, this.token, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.walletObject, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }
}
