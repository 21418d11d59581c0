package com.cashfree.pg.core.api;

import android.content.Context;
import android.content.Intent;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.callback.CFSubscriptionCheckoutCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.subscription.card.CFSubsCardPayment;
import com.cashfree.pg.core.api.subscription.netbanking.CFSubsNetBankingPayment;
import com.cashfree.pg.core.api.subscription.upi.CFSubsUpi;
import com.cashfree.pg.core.api.subscription.upi.CFSubsUpiPayment;
import com.cashfree.pg.core.api.utils.CFError;
import com.cashfree.pg.core.hidden.payment.handler.CFSubsUpiCollectPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFSubsUpiIntentPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFSubsWebPaymentHandler;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import analytics.AnalyticsPaymentEvent;

import app.session.CheckoutStore;

import holders.ObjectHolder;

import storage.AnalyticsStore;

/** The merchant's entry point for payments made with the SDK's own screens. */
public final class CFCorePaymentGatewayService {
  private static final CFCorePaymentGatewayService INSTANCE = new CFCorePaymentGatewayService();

  /**
   * Volatile, because the merchant may register on one thread while results are delivered on
   * another.
   */
  private volatile CFSubscriptionCheckoutCallback subscriptionCheckoutCallback;
  private volatile CFCheckoutResponseCallback checkoutCallback;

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
    // Validation and session setup run before any handler. A null context or session throws before
    // anything starts.
    start(context, payment, "subscription");
    if (payment instanceof CFSubsUpiPayment) {
      CFSubsUpi upi = ((CFSubsUpiPayment) payment).getCfSubsUpi();
      // Only INTENT goes to the intent handler; every other mode is treated as collect.
      if (upi.getMode() == CFSubsUpi.Mode.INTENT) {
        new CFSubsUpiIntentPaymentHandler(context, payment.getCfSession(), upi.getUpiID()).doPayment();
      } else {
        new CFSubsUpiCollectPaymentHandler(context, payment.getCfSession(), upi.getUpiID()).doPayment();
      }
    } else if (payment instanceof CFSubsCardPayment || payment instanceof CFSubsNetBankingPayment) {
      CFSubsWebPaymentHandler.doPayment(context, payment);
    } else {
      // Reached after start has already stored the session and logged the event.
      throw CFError.INVALID_PAYMENT_OBJECT.getException();
    }
  }

  /** Registers the merchant's callback that receives every checkout result. */
  public void setCheckoutCallback(CFCheckoutResponseCallback callback) {
    checkoutCallback = callback;
  }

  public CFCheckoutResponseCallback getCheckoutCallback() {
    return checkoutCallback;
  }

  /** Opens the native checkout screen for the payment; its result reaches the registered checkout callback. */
  public void doPayment(Context context, CFDropCheckoutPayment payment) throws CFException {
    start(context, payment, "checkout");
    // Stored only after start has validated, so an invalid payment never replaces the stored one.
    CheckoutStore.instance.setPayment(payment);
    Intent intent = new Intent(context, CashfreeNativeCheckoutActivity.class);
    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
    // not an Activity, such as the application context.
    if (!(context instanceof android.app.Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Checks the call and keeps the payment's session and theme for the SDK's screens. The analytics store and the
   * image cache work on the application context; the payment is stored once per order, and the screen events that
   * follow belong to it.
   */
  private static void start(Context context, CFPayment payment, String source) throws CFException {
    if (context == null) {
      throw new CFException("Context can't be null");
    }
    if (payment == null || payment.getCfSession() == null) {
      throw CFError.INVALID_PAYMENT_OBJECT.getException();
    }
    // The theme is never null here, since CFPayment defaults it and ignores a null setTheme.
    CFPersistence.getInstance().setSession(payment.getCfSession(), payment.getTheme());
    // Cleared for each new payment, so a flag left from an earlier payment does not carry over.
    CFPersistence.getInstance().setPaymentInitiated(false);
    ObjectHolder.imageStore(context);
    CFSession session = payment.getCfSession();
    // The environment is logged as its enum name, e.g. "SANDBOX". Source is "checkout" or
    // "subscription", and the time is epoch milliseconds.
    AnalyticsStore.getInstance(context).addPaymentEvent(new AnalyticsPaymentEvent(session.getOrderId(),
        String.valueOf(session.getCFEnvironment()), null, source, session.getPaymentSessionID(), null,
        payment.getCfSDKFlow(), System.currentTimeMillis(), null));
  }
}
