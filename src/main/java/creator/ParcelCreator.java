/*
 * Rebuilds wallet models from a Parcel in the SafeParcel layout. createFromParcel checks the kind,
 * reads the object header to learn where the object ends, then loops over the field headers. For
 * each one, read assigns the field by id into a fresh model, and fields it does not know are
 * skipped. The kind indexes TYPES, which gives the model class that newObject and newArray
 * instantiate. Kind 16 is built differently: its values are gathered in an array and the
 * WalletObjectHolder is constructed after the last field. Nested models are read through their own
 * CREATORs.
 */
package creator;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createBundle;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createIntegerList;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createStringList;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedList;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readLong;

import android.os.Parcel;
import android.os.Parcelable;

import app.wallet.AddressInfo;
import app.wallet.CustomerDetails;
import app.wallet.EntryList;
import app.wallet.ErrorInfo;
import app.wallet.ExtrasBundle;
import app.wallet.FullWalletDetails;
import app.wallet.LogEntry;
import app.wallet.MerchantCapabilities;
import app.wallet.PaymentOptions;
import app.wallet.PaymentPayload;
import app.wallet.PaymentPreferences;
import app.wallet.ResponseStatus;
import app.wallet.TransactionDetails;
import app.wallet.WalletObjectHolder;
import app.wallet.WalletRequest;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.gms.wallet.wobs.CommonWalletObject;

import java.lang.reflect.Array;

import walletinfo.InstrumentInfo;
import walletinfo.PaymentMethodInfo;

/**
 * Reads back the wallet models, by kind, from the layout their writeToParcel lays out: an object header, then
 * fields by id; a field id the kind doesn't know is skipped by its size.
 */
public class ParcelCreator<T> implements Parcelable.Creator<T> {

    /**
     * The index is the kind; for example, kind 4 is LogEntry and kind 16 is WalletObjectHolder.
     * Slots 0, 2, 5, 10 and 15 are null and rejected, and the 20 slots allow kinds 1 to 19.
     */
    private static final Class<?>[] TYPES = {null, ExtrasBundle.class, null, EntryList.class, LogEntry.class, null,
            CustomerDetails.class, AddressInfo.class, PaymentPreferences.class, WalletRequest.class, null,
            TransactionDetails.class, ResponseStatus.class, MerchantCapabilities.class, FullWalletDetails.class, null,
            WalletObjectHolder.class, PaymentPayload.class, PaymentOptions.class, ErrorInfo.class};

    // The elements of FullWalletDetails' typed lists have no class here: empty lists read back, others throw.
    private static final ParcelCreator<Parcelable> NO_ELEMENTS = new ParcelCreator<>(0);

    /**
     * Fixed at construction, it selects both the model class and the field table in read.
     */
    private final int kind;

    /**
     * Any int is accepted here; it is checked only when createFromParcel runs.
     */
    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel parcel) {
        // Kind 0, negatives, 20 and above, and the null slots fail here before any byte is read,
        // so the parcel position is left unchanged.
        if (kind <= 0 || kind >= TYPES.length || TYPES[kind] == null) {
            throw new IllegalArgumentException("Unknown parcel kind " + kind);
        }
        // Reads the object header and returns the data position where this object's fields end;
        // the loop below stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // WalletObjectHolder has final fields: its values (version, id, token, walletObject) are collected first.
        Object[] holder = {0, null, null, null};
        // For kind 16, read fills holder instead of a model. Slot 0 starts at 0, so a parcel
        // without field 1 yields version 0 rather than null.
        Object object = kind == 16 ? holder : newObject();
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Each field header carries its id and its size. When read returns false,
            // skipUnknownField moves past the field's bytes so the next header lines up; a
            // LogEntry with an extra field 5, for example, keeps fields 1 to 3 and skips 5.
            if (!read(object, SafeParcelReader.getFieldId(header), parcel, header)) {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws unless the reads ended exactly at the position the object header gave.
        SafeParcelReader.ensureAtEnd(parcel, end);
        if (kind == 16) {
            CommonWalletObject walletObject = (CommonWalletObject) holder[3];
            // Id 2 is not written: the id travels inside the wallet object.
            String id = holder[1] != null || walletObject == null ? (String) holder[1] : walletObject.id;
            // Values go to the constructor in holder order. With no field 4, walletObject is null
            // and the id is whatever field 2 gave, possibly null.
            object = new WalletObjectHolder((Integer) holder[0], id, (String) holder[2], walletObject);
        }
        // The caller's T must be the class TYPES holds for this kind. The cast itself is
        // unchecked, so a mismatch surfaces only where the caller uses the result.
        return (T) object;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        // Creates an array of the kind's model class, so the kind must name a non-null slot here
        // as well.
        return (T[]) Array.newInstance(TYPES[kind], size);
    }

    private Object newObject() {
        try {
            // Each model class needs a public no-argument constructor, since getConstructor finds
            // only public ones. Any reflective failure becomes an IllegalStateException.
            return TYPES[kind].getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads field {@code id} into {@code object}; false when the kind has no such field. */
    private boolean read(Object object, int id, Parcel parcel, int header) {
        // Each case assigns in place on object. Reaching the final return true means a reader call
        // consumed the field's bytes.
        switch (kind) {
            case 1 -> {
                ExtrasBundle model = (ExtrasBundle) object;
                switch (id) {
                    // Ids start at 2 for this kind, so a field with id 1 is skipped by the caller.
                    case 2 -> model.priority = readInt(parcel, header);
                    case 3 -> model.params = createBundle(parcel, header);
                    default -> { return false; }
                }
            }
            case 3 -> {
                // EntryList has a single field; any other id is skipped.
                if (id != 1) return false;
                ((EntryList) object).entries = createStringList(parcel, header);
            }
            case 4 -> {
                LogEntry model = (LogEntry) object;
                switch (id) {
                    case 1 -> model.code = readInt(parcel, header);
                    case 2 -> model.tag = createString(parcel, header);
                    case 3 -> model.message = createString(parcel, header);
                    default -> { return false; }
                }
            }
            case 6 -> {
                CustomerDetails model = (CustomerDetails) object;
                // Ids 2 to 12 map in order. Id 11 is the only boolean, and id 1 is skipped.
                switch (id) {
                    case 2 -> model.orderId = createString(parcel, header);
                    case 3 -> model.merchantId = createString(parcel, header);
                    case 4 -> model.customerName = createString(parcel, header);
                    case 5 -> model.email = createString(parcel, header);
                    case 6 -> model.phone = createString(parcel, header);
                    case 7 -> model.line1 = createString(parcel, header);
                    case 8 -> model.city = createString(parcel, header);
                    case 9 -> model.state = createString(parcel, header);
                    case 10 -> model.zip = createString(parcel, header);
                    case 11 -> model.isDefault = readBoolean(parcel, header);
                    case 12 -> model.country = createString(parcel, header);
                    default -> { return false; }
                }
            }
            case 7 -> {
                AddressInfo model = (AddressInfo) object;
                switch (id) {
                    case 1 -> model.locale = createString(parcel, header);
                    case 2 -> model.name = createString(parcel, header);
                    case 3 -> model.countryCode = createString(parcel, header);
                    case 4 -> model.sortCode = readInt(parcel, header);
                    // Nested objects are read with the CREATOR of the class the field holds, which
                    // for wallet models is another ParcelCreator kind.
                    case 5 -> model.address = createParcelable(parcel, header, UserAddress.CREATOR);
                    default -> { return false; }
                }
            }
            case 8 -> {
                PaymentPreferences model = (PaymentPreferences) object;
                switch (id) {
                    case 1 -> model.items = createIntegerList(parcel, header);
                    case 2 -> model.enabled = readBoolean(parcel, header);
                    case 3 -> model.visible = readBoolean(parcel, header);
                    case 4 -> model.mode = readInt(parcel, header);
                    default -> { return false; }
                }
            }
            case 9 -> {
                WalletRequest model = (WalletRequest) object;
                switch (id) {
                    // Three nested models of different kinds are read here, each through that
                    // kind's own CREATOR.
                    case 2 -> model.cart = createParcelable(parcel, header, FullWalletDetails.CREATOR);
                    case 3 -> model.shipping = createParcelable(parcel, header, WalletObjectHolder.CREATOR);
                    case 4 -> model.wallet = createParcelable(parcel, header, TransactionDetails.CREATOR);
                    case 5 -> model.requestCode = readInt(parcel, header);
                    default -> { return false; }
                }
            }
            case 11 -> {
                TransactionDetails model = (TransactionDetails) object;
                switch (id) {
                    case 2 -> model.walletObject = createParcelable(parcel, header, CommonWalletObject.CREATOR);
                    case 3 -> model.merchantId = createString(parcel, header);
                    case 4 -> model.orderId = createString(parcel, header);
                    case 5 -> model.currency = createString(parcel, header);
                    case 6 -> model.amount = readLong(parcel, header);
                    case 7 -> model.description = createString(parcel, header);
                    case 8 -> model.timestamp = readLong(parcel, header);
                    case 9 -> model.reference = createString(parcel, header);
                    default -> { return false; }
                }
            }
            case 12 -> {
                ResponseStatus model = (ResponseStatus) object;
                switch (id) {
                    case 2 -> model.code = createString(parcel, header);
                    case 3 -> model.message = createString(parcel, header);
                    case 4 -> model.status = readInt(parcel, header);
                    default -> { return false; }
                }
            }
            case 13 -> {
                MerchantCapabilities model = (MerchantCapabilities) object;
                switch (id) {
                    // There is no field 3 here, so it is skipped by size like any unknown id.
                    case 2 -> model.supportedCountries = createIntegerList(parcel, header);
                    case 4 -> model.currencyCode = createString(parcel, header);
                    case 5 -> model.merchantCountry = createString(parcel, header);
                    case 6 -> model.brands = createIntegerList(parcel, header);
                    case 7 -> model.required = readBoolean(parcel, header);
                    case 8 -> model.note = createString(parcel, header);
                    default -> { return false; }
                }
            }
            case 14 -> {
                FullWalletDetails model = (FullWalletDetails) object;
                // Ids 2 to 23 are all read. The typed lists at 13, 15, 18, 20, 21 and 22 go
                // through NO_ELEMENTS.
                switch (id) {
                    case 2 -> model.id = createString(parcel, header);
                    case 3 -> model.recipientName = createString(parcel, header);
                    case 4 -> model.email = createString(parcel, header);
                    case 5 -> model.phone = createString(parcel, header);
                    case 6 -> model.line1 = createString(parcel, header);
                    case 7 -> model.line2 = createString(parcel, header);
                    case 8 -> model.city = createString(parcel, header);
                    case 9 -> model.state = createString(parcel, header);
                    case 10 -> model.postalCode = createString(parcel, header);
                    case 11 -> model.country = createString(parcel, header);
                    case 12 -> model.type = readInt(parcel, header);
                    case 13 -> model.itemList = createTypedList(parcel, header, NO_ELEMENTS);
                    case 14 -> model.paymentMethod = createParcelable(parcel, header, PaymentMethodInfo.CREATOR);
                    case 15 -> model.coupons = createTypedList(parcel, header, NO_ELEMENTS);
                    case 16 -> model.token = createString(parcel, header);
                    case 17 -> model.signature = createString(parcel, header);
                    case 18 -> model.tags = createTypedList(parcel, header, NO_ELEMENTS);
                    case 19 -> model.verified = readBoolean(parcel, header);
                    case 20 -> model.lines = createTypedList(parcel, header, NO_ELEMENTS);
                    case 21 -> model.extras = createTypedList(parcel, header, NO_ELEMENTS);
                    case 22 -> model.options = createTypedList(parcel, header, NO_ELEMENTS);
                    case 23 -> model.instrument = createParcelable(parcel, header, InstrumentInfo.CREATOR);
                    default -> { return false; }
                }
            }
            case 16 -> {
                Object[] values = (Object[]) object;
                // Fills the holder array rather than a model: field id n lands in slot n minus 1.
                switch (id) {
                    case 1 -> values[0] = readInt(parcel, header);
                    case 2 -> values[1] = createString(parcel, header);
                    case 3 -> values[2] = createString(parcel, header);
                    case 4 -> values[3] = createParcelable(parcel, header, CommonWalletObject.CREATOR);
                    default -> { return false; }
                }
            }
            case 17 -> {
                PaymentPayload model = (PaymentPayload) object;
                switch (id) {
                    case 1 -> model.text = createString(parcel, header);
                    case 2 -> model.paymentMethodToken = createParcelable(parcel, header, AddressInfo.CREATOR);
                    case 3 -> model.billingAddress = createParcelable(parcel, header, UserAddress.CREATOR);
                    case 4 -> model.contact = createParcelable(parcel, header, ErrorInfo.CREATOR);
                    case 5 -> model.message = createString(parcel, header);
                    case 6 -> model.extras = createBundle(parcel, header);
                    case 7 -> model.additionalText = createString(parcel, header);
                    case 8 -> model.additionalExtras = createBundle(parcel, header);
                    default -> { return false; }
                }
            }
            case 18 -> {
                PaymentOptions model = (PaymentOptions) object;
                // Booleans, nested models, integer lists, a string and a bundle are mixed here,
                // each read with the reader matching its field id.
                switch (id) {
                    case 1 -> model.isTest = readBoolean(parcel, header);
                    case 2 -> model.isLive = readBoolean(parcel, header);
                    case 3 -> model.options = createParcelable(parcel, header, PaymentPreferences.CREATOR);
                    case 4 -> model.isEnabled = readBoolean(parcel, header);
                    case 5 -> model.config = createParcelable(parcel, header, EntryList.CREATOR);
                    case 6 -> model.itemList = createIntegerList(parcel, header);
                    case 7 -> model.limits = createParcelable(parcel, header, ExtrasBundle.CREATOR);
                    case 8 -> model.schedule = createParcelable(parcel, header, LogEntry.CREATOR);
                    case 9 -> model.allowed = readBoolean(parcel, header);
                    case 10 -> model.label = createString(parcel, header);
                    case 11 -> model.extras = createBundle(parcel, header);
                    default -> { return false; }
                }
            }
            case 19 -> {
                ErrorInfo model = (ErrorInfo) object;
                switch (id) {
                    // ErrorInfo uses ids 2 and 3 only.
                    case 2 -> model.code = readInt(parcel, header);
                    case 3 -> model.message = createString(parcel, header);
                    default -> { return false; }
                }
            }
            // Every non-null slot in TYPES has a case above. A kind without one would have all its
            // fields skipped and return an empty model.
            default -> { return false; }
        }
        return true;
    }
}
