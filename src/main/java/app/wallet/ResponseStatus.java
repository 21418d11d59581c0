/*
 * A Parcelable status record of a code string, a message and an int status, written in SafeParcel
 * layout under ids 2 to 4. The status is clamped to a small set of values when written.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import parcel.FieldHeader;
import parcel.ParcelableBase;

public final class ResponseStatus extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<ResponseStatus> CREATOR = new creator.ParcelCreator(12);

    public String code;

    public String message;

    public int status;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.code, false);
        SafeParcelWriter.writeString(parcel, 3, this.message, false);
        // The clamp works on a copy, so the status field itself keeps whatever value it holds.
        int value = this.status;
        // Only 1, 2 and 3 are written as is; anything else becomes 0.
        value = value == 1 || value == 2 || value == 3 ? value : 0;
        // For example, a status of 7 or -1 goes out as 0, while 2 goes out as 2.
        FieldHeader.writeSizedHeader(parcel, 4, 4);
        parcel.writeInt(value);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }
}
