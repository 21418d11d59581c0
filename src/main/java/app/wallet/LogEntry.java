package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import parcel.ParcelableBase;
import android.support.v4.media.session.ParcelWriter;

public final class LogEntry extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<LogEntry> CREATOR = new creator.ParcelCreator(4);

    public int code;

    public String tag;

    public String message;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The code goes under id 1 as a 4-byte int, then tag and message as strings.
        int position = ParcelWriter.beginHeader(20293, parcel);
        int code = this.code;
        ParcelWriter.writeSizedHeader(parcel, 1, 4);
        parcel.writeInt(code);
        ParcelWriter.writeString(parcel, 2, this.tag, false);
        ParcelWriter.writeString(parcel, 3, this.message, false);
        ParcelWriter.endHeader(position, parcel);
    }
}
