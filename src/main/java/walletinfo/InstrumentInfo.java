package walletinfo;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Instrument of a wallet object (field 23 there); no member of it is read, so it carries no field. */
public class InstrumentInfo extends ParcelableBase {

    /**
     * Reads the safe-parcel form written by writeToParcel, whatever fields it holds.
     */
    public static final Parcelable.Creator<InstrumentInfo> CREATOR = new Parcelable.Creator<InstrumentInfo>() {
        @Override
        public InstrumentInfo createFromParcel(Parcel parcel) {
            // No field is read: the object's fields are skipped as unknown.
            parcel.setDataPosition(SafeParcelReader.validateObjectHeader(parcel));
            // The parcel now stands past the whole object, where the parent's next field begins.
            return new InstrumentInfo();
        }

        @Override
        public InstrumentInfo[] newArray(int size) {
            return new InstrumentInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes only the header, whose size covers no fields, and createFromParcel skips past it.
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
