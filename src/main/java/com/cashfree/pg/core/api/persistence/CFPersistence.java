package com.cashfree.pg.core.api.persistence;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;

/**
 * The current payment, kept between its start and the SDK's screens: the session (for a subscription the order id
 * holds the subscription id and the payment session id the subscription session id), the theme, whether a payment
 * app has been launched, and the last known state.
 */
public final class CFPersistence {
  /**
   * The one instance for the process. Every accessor is synchronized on it, so a value set on one
   * thread is seen by the next call on any other.
   */
  private static final CFPersistence INSTANCE = new CFPersistence();

  private String orderId;
  private String paymentSessionID;
  private CFSession.Environment environment;
  /**
   * Default theme until setSession receives a non-null one. A null theme keeps whichever theme was
   * set before.
   */
  private CFTheme theme = new CFTheme();
  private boolean paymentInitiated;
  private TxnState status;
  private PaymentInitiationData paymentInitiationData;
  private String authenticationUrl;

  private CFPersistence() {
  }

  public static CFPersistence getInstance() {
    return INSTANCE;
  }

  /** Stores the session of the payment being started, and its theme when not null. */
  public synchronized void setSession(CFSession cfSession, CFTheme theme) {
    orderId = cfSession.getOrderId();
    paymentSessionID = cfSession.getPaymentSessionID();
    environment = cfSession.getCFEnvironment();
    if (theme != null) {
      this.theme = theme;
    }
    // A new session starts with no known state, so the previous payment's final state is never
    // read for this one. The launched flag, initiation data and authentication url are not reset
    // here.
    status = null;
  }

  public synchronized String getOrderId() {
    return orderId;
  }

  public synchronized String getPaymentSessionID() {
    return paymentSessionID;
  }

  public synchronized CFSession.Environment getEnvironment() {
    return environment;
  }

  public synchronized CFTheme getTheme() {
    return theme;
  }

  public synchronized boolean isPaymentInitiated() {
    return paymentInitiated;
  }

  public synchronized void setPaymentInitiated(boolean paymentInitiated) {
    this.paymentInitiated = paymentInitiated;
  }

  public synchronized TxnState getStatus() {
    return status;
  }

  public synchronized void setStatus(TxnState status) {
    this.status = status;
  }

  public synchronized PaymentInitiationData getPaymentInitiationData() {
    return paymentInitiationData;
  }

  public synchronized void setPaymentInitiationData(PaymentInitiationData paymentInitiationData) {
    this.paymentInitiationData = paymentInitiationData;
  }

  /** The page the gateway named for authenticating the current mandate. */
  public synchronized String getAuthenticationUrl() {
    return authenticationUrl;
  }

  public synchronized void setAuthenticationUrl(String authenticationUrl) {
    this.authenticationUrl = authenticationUrl;
  }
}
