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

    private static final Class<?>[] TYPES = {null, ExtrasBundle.class, null, EntryList.class, LogEntry.class, null,
            CustomerDetails.class, AddressInfo.class, PaymentPreferences.class, WalletRequest.class, null,
            TransactionDetails.class, ResponseStatus.class, MerchantCapabilities.class, FullWalletDetails.class, null,
            WalletObjectHolder.class, PaymentPayload.class, PaymentOptions.class, ErrorInfo.class};

    // The elements of FullWalletDetails' typed lists have no class here: empty lists read back, others throw.
    private static final ParcelCreator<Parcelable> NO_ELEMENTS = new ParcelCreator<>(0);

    private final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel parcel) {
        if (kind <= 0 || kind >= TYPES.length || TYPES[kind] == null) {
            throw new IllegalArgumentException("Unknown parcel kind " + kind);
        }
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // WalletObjectHolder has final fields: its values (version, id, token, walletObject) are collected first.
        Object[] holder = {0, null, null, null};
        Object object = kind == 16 ? holder : newObject();
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (!read(object, SafeParcelReader.getFieldId(header), parcel, header)) {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        if (kind == 16) {
            CommonWalletObject walletObject = (CommonWalletObject) holder[3];
            // Id 2 is not written: the id travels inside the wallet object.
            String id = holder[1] != null || walletObject == null ? (String) holder[1] : walletObject.id;
            object = new WalletObjectHolder((Integer) holder[0], id, (String) holder[2], walletObject);
        }
        return (T) object;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        return (T[]) Array.newInstance(TYPES[kind], size);
    }

    private Object newObject() {
        try {
            return TYPES[kind].getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads field {@code id} into {@code o}; false when the kind has no such field. */
    private boolean read(Object o, int id, Parcel p, int h) {
        switch (kind) {
            case 1 -> {
                ExtrasBundle x = (ExtrasBundle) o;
                switch (id) {
                    case 2 -> x.priority = readInt(p, h);
                    case 3 -> x.params = createBundle(p, h);
                    default -> { return false; }
                }
            }
            case 3 -> {
                if (id != 1) return false;
                ((EntryList) o).entries = createStringList(p, h);
            }
            case 4 -> {
                LogEntry x = (LogEntry) o;
                switch (id) {
                    case 1 -> x.code = readInt(p, h);
                    case 2 -> x.tag = createString(p, h);
                    case 3 -> x.message = createString(p, h);
                    default -> { return false; }
                }
            }
            case 6 -> {
                CustomerDetails x = (CustomerDetails) o;
                switch (id) {
                    case 2 -> x.orderId = createString(p, h);
                    case 3 -> x.merchantId = createString(p, h);
                    case 4 -> x.customerName = createString(p, h);
                    case 5 -> x.email = createString(p, h);
                    case 6 -> x.phone = createString(p, h);
                    case 7 -> x.line1 = createString(p, h);
                    case 8 -> x.city = createString(p, h);
                    case 9 -> x.state = createString(p, h);
                    case 10 -> x.zip = createString(p, h);
                    case 11 -> x.isDefault = readBoolean(p, h);
                    case 12 -> x.country = createString(p, h);
                    default -> { return false; }
                }
            }
            case 7 -> {
                AddressInfo x = (AddressInfo) o;
                switch (id) {
                    case 1 -> x.locale = createString(p, h);
                    case 2 -> x.name = createString(p, h);
                    case 3 -> x.countryCode = createString(p, h);
                    case 4 -> x.sortCode = readInt(p, h);
                    case 5 -> x.address = createParcelable(p, h, UserAddress.CREATOR);
                    default -> { return false; }
                }
            }
            case 8 -> {
                PaymentPreferences x = (PaymentPreferences) o;
                switch (id) {
                    case 1 -> x.items = createIntegerList(p, h);
                    case 2 -> x.enabled = readBoolean(p, h);
                    case 3 -> x.visible = readBoolean(p, h);
                    case 4 -> x.mode = readInt(p, h);
                    default -> { return false; }
                }
            }
            case 9 -> {
                WalletRequest x = (WalletRequest) o;
                switch (id) {
                    case 2 -> x.cart = createParcelable(p, h, FullWalletDetails.CREATOR);
                    case 3 -> x.shipping = createParcelable(p, h, WalletObjectHolder.CREATOR);
                    case 4 -> x.wallet = createParcelable(p, h, TransactionDetails.CREATOR);
                    case 5 -> x.requestCode = readInt(p, h);
                    default -> { return false; }
                }
            }
            case 11 -> {
                TransactionDetails x = (TransactionDetails) o;
                switch (id) {
                    case 2 -> x.walletObject = createParcelable(p, h, CommonWalletObject.CREATOR);
                    case 3 -> x.merchantId = createString(p, h);
                    case 4 -> x.orderId = createString(p, h);
                    case 5 -> x.currency = createString(p, h);
                    case 6 -> x.amount = readLong(p, h);
                    case 7 -> x.description = createString(p, h);
                    case 8 -> x.timestamp = readLong(p, h);
                    case 9 -> x.reference = createString(p, h);
                    default -> { return false; }
                }
            }
            case 12 -> {
                ResponseStatus x = (ResponseStatus) o;
                switch (id) {
                    case 2 -> x.code = createString(p, h);
                    case 3 -> x.message = createString(p, h);
                    case 4 -> x.status = readInt(p, h);
                    default -> { return false; }
                }
            }
            case 13 -> {
                MerchantCapabilities x = (MerchantCapabilities) o;
                switch (id) {
                    case 2 -> x.supportedCountries = createIntegerList(p, h);
                    case 4 -> x.currencyCode = createString(p, h);
                    case 5 -> x.merchantCountry = createString(p, h);
                    case 6 -> x.brands = createIntegerList(p, h);
                    case 7 -> x.required = readBoolean(p, h);
                    case 8 -> x.note = createString(p, h);
                    default -> { return false; }
                }
            }
            case 14 -> {
                FullWalletDetails x = (FullWalletDetails) o;
                switch (id) {
                    case 2 -> x.id = createString(p, h);
                    case 3 -> x.recipientName = createString(p, h);
                    case 4 -> x.email = createString(p, h);
                    case 5 -> x.phone = createString(p, h);
                    case 6 -> x.line1 = createString(p, h);
                    case 7 -> x.line2 = createString(p, h);
                    case 8 -> x.city = createString(p, h);
                    case 9 -> x.state = createString(p, h);
                    case 10 -> x.postalCode = createString(p, h);
                    case 11 -> x.country = createString(p, h);
                    case 12 -> x.type = readInt(p, h);
                    case 13 -> x.itemList = createTypedList(p, h, NO_ELEMENTS);
                    case 14 -> x.paymentMethod = createParcelable(p, h, PaymentMethodInfo.CREATOR);
                    case 15 -> x.coupons = createTypedList(p, h, NO_ELEMENTS);
                    case 16 -> x.token = createString(p, h);
                    case 17 -> x.signature = createString(p, h);
                    case 18 -> x.tags = createTypedList(p, h, NO_ELEMENTS);
                    case 19 -> x.verified = readBoolean(p, h);
                    case 20 -> x.lines = createTypedList(p, h, NO_ELEMENTS);
                    case 21 -> x.extras = createTypedList(p, h, NO_ELEMENTS);
                    case 22 -> x.options = createTypedList(p, h, NO_ELEMENTS);
                    case 23 -> x.instrument = createParcelable(p, h, InstrumentInfo.CREATOR);
                    default -> { return false; }
                }
            }
            case 16 -> {
                Object[] x = (Object[]) o;
                switch (id) {
                    case 1 -> x[0] = readInt(p, h);
                    case 2 -> x[1] = createString(p, h);
                    case 3 -> x[2] = createString(p, h);
                    case 4 -> x[3] = createParcelable(p, h, CommonWalletObject.CREATOR);
                    default -> { return false; }
                }
            }
            case 17 -> {
                PaymentPayload x = (PaymentPayload) o;
                switch (id) {
                    case 1 -> x.text = createString(p, h);
                    case 2 -> x.paymentMethodToken = createParcelable(p, h, AddressInfo.CREATOR);
                    case 3 -> x.billingAddress = createParcelable(p, h, UserAddress.CREATOR);
                    case 4 -> x.contact = createParcelable(p, h, ErrorInfo.CREATOR);
                    case 5 -> x.message = createString(p, h);
                    case 6 -> x.extras = createBundle(p, h);
                    case 7 -> x.additionalText = createString(p, h);
                    case 8 -> x.additionalExtras = createBundle(p, h);
                    default -> { return false; }
                }
            }
            case 18 -> {
                PaymentOptions x = (PaymentOptions) o;
                switch (id) {
                    case 1 -> x.isTest = readBoolean(p, h);
                    case 2 -> x.isLive = readBoolean(p, h);
                    case 3 -> x.options = createParcelable(p, h, PaymentPreferences.CREATOR);
                    case 4 -> x.isEnabled = readBoolean(p, h);
                    case 5 -> x.config = createParcelable(p, h, EntryList.CREATOR);
                    case 6 -> x.itemList = createIntegerList(p, h);
                    case 7 -> x.limits = createParcelable(p, h, ExtrasBundle.CREATOR);
                    case 8 -> x.schedule = createParcelable(p, h, LogEntry.CREATOR);
                    case 9 -> x.allowed = readBoolean(p, h);
                    case 10 -> x.label = createString(p, h);
                    case 11 -> x.extras = createBundle(p, h);
                    default -> { return false; }
                }
            }
            case 19 -> {
                ErrorInfo x = (ErrorInfo) o;
                switch (id) {
                    case 2 -> x.code = readInt(p, h);
                    case 3 -> x.message = createString(p, h);
                    default -> { return false; }
                }
            }
            default -> { return false; }
        }
        return true;
    }
}
