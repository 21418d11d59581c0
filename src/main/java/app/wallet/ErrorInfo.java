/*
 * A Parcelable pair of an integer code and a message, written in SafeParcel layout under ids 2 and
 * 3.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import parcel.FieldHeader;
import parcel.ParcelableBase;

public final class ErrorInfo extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<ErrorInfo> CREATOR = new creator.ParcelCreator(19);

    public int code;

    public String message;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // The header declares 4 bytes for id 2, matching the one writeInt that follows.
        FieldHeader.writeSizedHeader(parcel, 2, 4);
        parcel.writeInt(this.code);
        SafeParcelWriter.writeString(parcel, 3, this.message, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
