package com.cashfree.pg.core.api;

import android.content.Context;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.callback.CFSubscriptionCheckoutCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.subscription.card.CFSubsCardPayment;
import com.cashfree.pg.core.api.subscription.netbanking.CFSubsNetBankingPayment;
import com.cashfree.pg.core.api.utils.CFError;
import com.cashfree.pg.core.hidden.payment.handler.CFSubsWebPaymentHandler;

/** The merchant's entry point for payments made with the SDK's own screens. */
public final class CFCorePaymentGatewayService {
  private static final CFCorePaymentGatewayService INSTANCE = new CFCorePaymentGatewayService();

  private volatile CFSubscriptionCheckoutCallback subscriptionCheckoutCallback;

  private CFCorePaymentGatewayService() {
  }

  public static CFCorePaymentGatewayService getInstance() {
    return INSTANCE;
  }

  /** Registers the merchant's callback that receives every subscription result. */
  public void setSubscriptionCheckoutCallback(CFSubscriptionCheckoutCallback callback) {
    subscriptionCheckoutCallback = callback;
  }

  public CFSubscriptionCheckoutCallback getSubscriptionCheckoutCallback() {
    return subscriptionCheckoutCallback;
  }

  /** Starts a subscription payment; its result reaches the registered subscription callback. */
  public void doSubscriptionPayment(Context context, CFPayment payment) throws CFException {
    if (context == null) {
      throw new CFException("Context can't be null");
    }
    if (payment == null || payment.getCfSession() == null) {
      throw CFError.INVALID_PAYMENT_OBJECT.getException();
    }
    CFPersistence.getInstance().setSession(payment.getCfSession(), payment.getTheme());
    CFPersistence.getInstance().setPaymentInitiated(false);
    if (payment instanceof CFSubsCardPayment || payment instanceof CFSubsNetBankingPayment) {
      CFSubsWebPaymentHandler.doPayment(context, payment);
      return;
    }
    throw CFError.INVALID_PAYMENT_OBJECT.getException();
  }
}
