package dispatch;

import com.cashfree.pg.core.api.base.CFPayment;

/** Where a UPI app sheet sends the payment it builds: from the checkout's payment (basePayment) to the listener. */
public final class PaymentDispatcher {
  public final CFPayment basePayment;
  public final Listener listener;

  public PaymentDispatcher(CFPayment basePayment, Listener listener) {
    this.basePayment = basePayment;
    this.listener = listener;
  }

  public interface Listener {
    /**
     * Called with the payment a sheet built, starting from basePayment.
     */
    void onPaymentInitiate(CFPayment payment);
  }
}
