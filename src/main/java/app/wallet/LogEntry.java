/*
 * A Parcelable log record of an integer code, a tag and a message, written in SafeParcel layout
 * under ids 1, 2 and 3.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import parcel.FieldHeader;
import parcel.ParcelableBase;

public final class LogEntry extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<LogEntry> CREATOR = new creator.ParcelCreator(4);

    public int code;

    public String tag;

    public String message;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        // Id 1 is the int code; its 4-byte header size must match the single writeInt after it.
        FieldHeader.writeSizedHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        SafeParcelWriter.writeString(parcel, 2, this.tag, false);
        // With false, a null tag or message is left out of the parcel rather than written as null.
        SafeParcelWriter.writeString(parcel, 3, this.message, false);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }
}
