package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import parcel.ParcelableBase;
import android.support.v4.media.session.ParcelWriter;

public final class ErrorInfo extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<ErrorInfo> CREATOR = new creator.ParcelCreator(19);

    public int code;

    public String message;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Ids start at 2; the code int is written raw under a 4-byte header.
        int header = ParcelWriter.beginHeader(20293, parcel);
        int code = this.code;
        ParcelWriter.writeSizedHeader(parcel, 2, 4);
        parcel.writeInt(code);
        ParcelWriter.writeString(parcel, 3, this.message, false);
        ParcelWriter.endHeader(header, parcel);
    }
}
