/*
 * Builds a UPI mandate payment from a CFSubsUpi and a subscription session. Here build converts
 * the session itself and passes a plain CFSession to the private constructor.
 */
package com.cashfree.pg.core.api.subscription.upi;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFSubscriptionSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.utils.CFError;

/** A subscription mandate set up through UPI (intent or collect), for CFCorePaymentGatewayService.doSubscriptionPayment. */
public final class CFSubsUpiPayment extends CFPayment {
  private final CFSubsUpi cfSubsUpi;

  /**
   * Takes the already converted CFSession, so this constructor throws nothing and build declares
   * only CFInvalidArgumentException.
   */
  private CFSubsUpiPayment(CFSession cfSession, CFSubsUpi cfSubsUpi) {
    super(cfSession);
    this.cfSubsUpi = cfSubsUpi;
  }

  public CFSubsUpi getCfSubsUpi() {
    return cfSubsUpi;
  }

  public static final class CFSubsUpiPaymentBuilder {
    private CFSubsUpi cfSubsUpi;
    private CFSubscriptionSession subscriptionSession;

    public CFSubsUpiPaymentBuilder setSubsUpi(CFSubsUpi cfSubsUpi) {
      this.cfSubsUpi = cfSubsUpi;
      return this;
    }

    public CFSubsUpiPaymentBuilder setSubscriptionSession(CFSubscriptionSession subscriptionSession) {
      this.subscriptionSession = subscriptionSession;
      return this;
    }

    /**
     * Both inputs are checked in one test, so a missing UPI detail and a missing session give the
     * same INVALID_PAYMENT_OBJECT error. toCFSession runs only after that check, so it is never
     * called on null.
     */
    public CFSubsUpiPayment build() throws CFInvalidArgumentException {
      if (cfSubsUpi == null || subscriptionSession == null) {
        throw CFError.INVALID_PAYMENT_OBJECT.getException();
      }
      return new CFSubsUpiPayment(subscriptionSession.toCFSession(), cfSubsUpi);
    }
  }
}
