package app.flow;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.netbanking.CFNetBankingPayment;
import com.cashfree.pg.core.api.paylater.CFPayLaterPayment;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.upi.CFUPI;
import com.cashfree.pg.core.api.upi.CFUPIPayment;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.wallet.CFWalletPayment;
import com.cashfree.pg.core.hidden.analytics.UserEvents;

import java.util.HashMap;
import java.util.Map;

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

  /** Pays by the chosen mode; modes without a payment here start nothing. */
  public void initiatePayment(PaymentInitiationData data) {
    // Switching on a null mode throws NullPointerException. Modes not listed, such as card, start
    // nothing and log no analytics event.
    switch (data.getPaymentMode()) {
      case UPI_COLLECT:
      case UPI_INTENT:
      case QR_CODE:
        initiateUpiPayment(data);
        break;
      case NET_BANKING:
        initiateNetBankingPayment(data);
        break;
      case WALLET:
        initiateWalletPayment(data);
        break;
      case PAY_LATER:
        initiatePayLaterPayment(data);
        break;
      default:
        break;
    }
  }

  /** UPI collect to the VPA (the data's id), intent through the app (the id is its package), or a QR code. */
  public void initiateUpiPayment(PaymentInitiationData data) {
    PaymentMode mode = data.getPaymentMode();
    try {
      // COLLECT and INTENT map by name, and every other mode, not only QR_CODE, becomes QR.
      CFUPI upi = new CFUPI.CFUPIBuilder().setMode(mode == PaymentMode.UPI_COLLECT ? CFUPI.Mode.COLLECT
          : mode == PaymentMode.UPI_INTENT ? CFUPI.Mode.INTENT : CFUPI.Mode.QR).setUPIID(data.getId()).build();
      pay(new CFUPIPayment.CFUPIPaymentBuilder().setSession(session).setCfUPI(upi).build(), data);
    } catch (CFInvalidArgumentException e) {
      // On a rejected argument only the stack trace is printed. No analytics event is logged, the
      // handler is not called and the caller gets no signal.
      e.printStackTrace();
    }
  }

  /** Net banking through the bank with the data's code. */
  public void initiateNetBankingPayment(PaymentInitiationData data) {
    pay(new CFNetBankingPayment(session, data.getCode()), data);
  }

  /** The wallet whose nick is the data's id, for the data's phone. */
  public void initiateWalletPayment(PaymentInitiationData data) {
    pay(new CFWalletPayment(session, data.getId(), data.getPhoneNo()), data);
  }

  /** The pay-later provider whose nick is the data's id, for the data's phone. */
  public void initiatePayLaterPayment(PaymentInitiationData data) {
    pay(new CFPayLaterPayment(session, data.getId(), data.getPhoneNo()), data);
  }

  private void pay(CFPayment payment, PaymentInitiationData data) {
    Map<String, String> params = new HashMap<>();
    // The event records the enum name, e.g. "UPI_INTENT". It is logged before the handler runs, so
    // it counts attempts, not completed payments.
    params.put("payment_mode", data.getPaymentMode().name());
    AnalyticsUtil.addEvent(UserEvents.cfevent_payment_started, params);
    paymentHandler.doPayment(payment, data);
  }
}
