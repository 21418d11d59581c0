/*
 * Carries an order session and the component listing the payment modes for the native checkout
 * screen. It can only be built through its builder. The builder's setters may be called in any
 * order and return the builder for chaining; build checks the session and fills in defaults.
 */
package com.cashfree.pg.ui.api;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.utils.CFError;

/** A payment made on the SDK's native checkout screen: the order's session, the modes offered and the theme. */
public final class CFDropCheckoutPayment extends CFPayment {
  /**
   * Never null after build, which substitutes a default component when none was set.
   */
  private final CFPaymentComponent cfPaymentComponent;

  private CFDropCheckoutPayment(CFSession session, CFPaymentComponent cfPaymentComponent) {
    super(session);
    this.cfPaymentComponent = cfPaymentComponent;
  }

  public CFPaymentComponent getCfPaymentComponent() {
    return cfPaymentComponent;
  }

  public static final class CFDropCheckoutPaymentBuilder {
    private CFSession session;
    private CFPaymentComponent cfPaymentComponent;
    private CFTheme theme;

    public CFDropCheckoutPaymentBuilder setSession(CFSession session) {
      this.session = session;
      return this;
    }

    /**
     * Stores the component that decides which modes the checkout offers.
     */
    public CFDropCheckoutPaymentBuilder setCFUIPaymentModes(CFPaymentComponent cfPaymentComponent) {
      this.cfPaymentComponent = cfPaymentComponent;
      return this;
    }

    public CFDropCheckoutPaymentBuilder setCFNativeCheckoutUITheme(CFTheme theme) {
      this.theme = theme;
      return this;
    }

    /** Without a component every mode is allowed; without a theme the default one is used. */
    public CFDropCheckoutPayment build() throws CFInvalidArgumentException {
      // Only the session is required. Without it, the INVALID_PAYMENT_OBJECT exception is thrown
      // before anything is built.
      if (session == null) {
        throw CFError.INVALID_PAYMENT_OBJECT.getException();
      }
      CFDropCheckoutPayment payment = new CFDropCheckoutPayment(session,
          cfPaymentComponent != null ? cfPaymentComponent : new CFPaymentComponent.CFPaymentComponentBuilder().build());
      // The theme is handed to CFPayment's setter as the builder holds it, null included.
      payment.setTheme(theme);
      return payment;
    }
  }
}
