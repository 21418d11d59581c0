/*
 * Round-trips each wallet model through a Parcel and its CREATOR. filled builds a model with every
 * public field set by reflection, recursing into nested models. The first test writes that model,
 * reads it back, checks that the reader stopped exactly where the writer did, and compares the
 * bytes written by both. Further checks cover a few nested values, ErrorInfo skipping extra fields
 * by their size headers, and WalletApi's name and key.
 */
package app.wallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import parcel.FieldHeader;

@RunWith(RobolectricTestRunner.class)
public class WalletModelsTest {
  /**
   * Fifteen Parcelable model classes; each needs a public CREATOR field and, except
   * WalletObjectHolder, a public no-argument constructor.
   */
  private static final Class<?>[] MODELS = {AddressInfo.class, CustomerDetails.class, EntryList.class,
      ErrorInfo.class, ExtrasBundle.class, FullWalletDetails.class, LogEntry.class, MerchantCapabilities.class,
      PaymentOptions.class, PaymentPayload.class, PaymentPreferences.class, ResponseStatus.class,
      TransactionDetails.class, WalletObjectHolder.class, WalletRequest.class};

  @Test
  public void everyModelReadsBackThroughItsCreator() throws Exception {
    for (Class<?> type : MODELS) {
      Parcelable model = (Parcelable) filled(type);
      Parcel parcel = Parcel.obtain();
      model.writeToParcel(parcel, 0);
      // The write position marks the end of the data; a reader that consumed fewer or more bytes
      // would leave the position elsewhere.
      int end = parcel.dataPosition();
      parcel.setDataPosition(0);
      Parcelable read = (Parcelable) ((Parcelable.Creator<?>) type.getField("CREATOR").get(null)).createFromParcel(parcel);
      assertEquals(type.getName(), end, parcel.dataPosition());
      // Written again, the copy lays out the same bytes: every field, nested object, list and bundle came back.
      assertArrayEquals(type.getName(), bytes(model), bytes(read));
    }
    // readBack rewinds the parcel to 0 before reading; without that, the creator would start past
    // the written data.
    WalletRequest request = readBack((WalletRequest) filled(WalletRequest.class), WalletRequest.CREATOR);
    assertEquals("holder-id", request.shipping.walletObject.id);
    assertEquals("email", request.cart.email);
    PaymentPayload sent = (PaymentPayload) filled(PaymentPayload.class);
    PaymentPayload payload = readBack(sent, PaymentPayload.CREATOR);
    // filled puts each Bundle field's name under "gateway", so the extras field reads back
    // "extras".
    assertEquals("extras", payload.extras.getString("gateway"));
    assertEquals(sent.paymentMethodToken.sortCode, payload.paymentMethodToken.sortCode);
    assertEquals("message", payload.contact.message);
  }

  static <T extends Parcelable> T readBack(T model, Parcelable.Creator<T> creator) {
    Parcel parcel = Parcel.obtain();
    model.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    return creator.createFromParcel(parcel);
  }

  @Test
  public void skipsAFieldItDoesNotKnowBySize() {
    Parcel parcel = Parcel.obtain();
    // The object header is opened first and closed after the fields, so its length covers them;
    // field 2 carries the code 7 and field 3 the message, while fields 9 and 8 must be passed
    // over.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 9, "unknown", false);
    FieldHeader.writeSizedHeader(parcel, 2, 4);
    parcel.writeInt(7);
    FieldHeader.writeSizedHeader(parcel, 8, 8);
    parcel.writeLong(-1L);
    SafeParcelWriter.writeString(parcel, 3, "declined", false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
    int end = parcel.dataPosition();
    parcel.setDataPosition(0);
    ErrorInfo error = ErrorInfo.CREATOR.createFromParcel(parcel);
    assertEquals(7, error.code);
    assertEquals("declined", error.message);
    // Reading ends at the end of the object, past the skipped fields.
    assertEquals(end, parcel.dataPosition());
  }

  @Test
  public void walletApiHasItsNameAndKey() {
    assertEquals("Wallet.API", WalletApi.WALLET_API.getName());
    assertTrue(WalletApi.WALLET_API.getClientKey() instanceof Api.ClientKey);
  }

  /** A model with every field set: strings to their names, numbers by position, nested models filled too. */
  static Object filled(Class<?> type) throws Exception {
    // WalletObjectHolder is built through its four-argument constructor rather than by reflection.
    if (type == WalletObjectHolder.class) {
      return new WalletObjectHolder(2, "holder-id", "token", null);
    }
    Object model = type.getConstructor().newInstance();
    // n counts only non-static fields, so the k-th instance field gets k, or k × 1,000,000,000 for
    // a long; the third field, for example, gets 3,000,000,000, past the int range.
    int n = 0;
    for (Field field : type.getFields()) {
      if (Modifier.isStatic(field.getModifiers())) continue;
      Class<?> t = field.getType();
      n++;
      Bundle bundle = new Bundle();
      bundle.putString("gateway", field.getName());
      // ArrayList fields differ by model: EntryList gets the strings IN and US, FullWalletDetails
      // an empty list, and any other model the integers n and 5; any type not handled above is
      // filled recursively.
      field.set(model, t == String.class ? field.getName() : t == int.class ? n : t == long.class ? n * 1000000000L
          : t == boolean.class ? (Object) true : t == Bundle.class ? bundle
          : t != ArrayList.class ? filled(t) : model instanceof EntryList ? new ArrayList<>(Arrays.asList("IN", "US"))
          : model instanceof FullWalletDetails ? new ArrayList<>() : new ArrayList<>(Arrays.asList(n, 5)));
    }
    return model;
  }

  static byte[] bytes(Parcelable model) {
    Parcel parcel = Parcel.obtain();
    model.writeToParcel(parcel, 0);
    // marshall returns the raw bytes written, so two parcels can be compared byte for byte.
    return parcel.marshall();
  }
}
