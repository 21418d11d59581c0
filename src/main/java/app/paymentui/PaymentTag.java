package app.paymentui;

import com.cashfree.pg.core.api.state.PaymentMode;

/** A UPI choice carried as a view's tag: the mode, the VPA or app id, the app's Base64 icon and a name. */
public final class PaymentTag {
  public final PaymentMode paymentMode;
  public final String vpa;
  public final String imageRawData;
  public final String name;

  public PaymentTag(PaymentMode paymentMode, String vpa, String imageRawData, String name) {
    this.paymentMode = paymentMode;
    this.vpa = vpa;
    this.name = name;
    this.imageRawData = imageRawData;
  }
}
