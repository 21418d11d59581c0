package app.session;

import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

/** The checkout payment in progress, handed from the payment service to the checkout screen and its dialogs. */
public final class CheckoutStore {
  public static final CheckoutStore instance = new CheckoutStore();

  /**
   * Volatile, so a payment set on the caller's thread is seen by the screen's thread. A later
   * doPayment replaces it.
   */
  private volatile CFDropCheckoutPayment payment;

  public CFDropCheckoutPayment getPayment() {
    return payment;
  }

  public void setPayment(CFDropCheckoutPayment payment) {
    this.payment = payment;
  }
}
