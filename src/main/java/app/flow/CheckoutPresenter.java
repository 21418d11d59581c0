package app.flow;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;

/** Turns the customer's choice on the checkout screen into a payment of the order's session. */
public final class CheckoutPresenter {
  public final CFSession session;
  public final PaymentHandler paymentHandler;

  public CheckoutPresenter(CFSession session, PaymentHandler paymentHandler) {
    this.session = session;
    this.paymentHandler = paymentHandler;
  }

  /** Sends a built payment, with what the customer chose for it. */
  public interface PaymentHandler {
    void doPayment(CFPayment payment, PaymentInitiationData data);
  }
}
