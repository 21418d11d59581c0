package app.paymentui;

import com.cashfree.pg.core.api.state.PaymentMode;

/** A UPI choice carried as a view's tag: the mode, the UPI id (or app id), the Base64 app icon and the name. */
public final class PaymentTag {
  public final PaymentMode paymentMode;
  /**
   * For UPI_INTENT this holds the app id, which the bottom sheet sends as the payment's id.
   */
  public final String vpa;
  /**
   * Passed on unchanged as the payment's image raw data.
   */
  public final String imageRawData;
  public final String name;

  public PaymentTag(PaymentMode paymentMode, String vpa, String imageRawData, String name) {
    this.paymentMode = paymentMode;
    this.vpa = vpa;
    this.imageRawData = imageRawData;
    this.name = name;
  }
}
