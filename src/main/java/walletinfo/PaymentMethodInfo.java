package walletinfo;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Payment method of a wallet object (field 14 there); no member of it is read, so it carries no field. */
public class PaymentMethodInfo extends ParcelableBase {

    /**
     * Builds PaymentMethodInfo from its safe-parcel form, whatever fields that holds.
     */
    public static final Parcelable.Creator<PaymentMethodInfo> CREATOR = new Parcelable.Creator<PaymentMethodInfo>() {
        @Override
        public PaymentMethodInfo createFromParcel(Parcel parcel) {
            // No field is read: the object's fields are skipped as unknown.
            parcel.setDataPosition(SafeParcelReader.validateObjectHeader(parcel));
            // The parcel has moved past the object, to the parent's next field.
            return new PaymentMethodInfo();
        }

        @Override
        public PaymentMethodInfo[] newArray(int size) {
            return new PaymentMethodInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // An empty object: header begun and finished with nothing between, so its size covers no
        // fields.
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
