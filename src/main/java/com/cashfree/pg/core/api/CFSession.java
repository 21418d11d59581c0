/*
 * Holds the three values every payment needs and keeps them immutable. The builder is the only way
 * to create a session, and its build() refuses missing values. CFSubscriptionSession.toCFSession
 * also goes through this builder, so its values get the same checks.
 */
package com.cashfree.pg.core.api;

import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.utils.CFError;

import strings.StringUtils;

/**
 * The payment session a merchant's server created, with its order and environment. For a subscription the order id
 * holds the subscription id and the payment session id the subscription session id.
 */
public final class CFSession {
  private final String paymentSessionID;
  private final String orderId;
  private final Environment environment;

  /**
   * Private, so the only way in is the builder, and only after its checks pass.
   */
  private CFSession(String paymentSessionID, String orderId, Environment environment) {
    this.paymentSessionID = paymentSessionID;
    this.orderId = orderId;
    this.environment = environment;
  }

  public String getPaymentSessionID() {
    return paymentSessionID;
  }

  public String getOrderId() {
    return orderId;
  }

  public Environment getCFEnvironment() {
    return environment;
  }

  public enum Environment {
    SANDBOX,
    PRODUCTION
  }

  public static final class CFSessionBuilder {
    private String paymentSessionID;
    private String orderId;
    private Environment environment;

    public CFSessionBuilder setPaymentSessionID(String paymentSessionID) {
      this.paymentSessionID = paymentSessionID;
      return this;
    }

    public CFSessionBuilder setOrderId(String orderId) {
      this.orderId = orderId;
      return this;
    }

    public CFSessionBuilder setEnvironment(Environment environment) {
      this.environment = environment;
      return this;
    }

    /**
     * The checks run in a fixed order and the first failure wins. For example, a builder with only
     * the environment set throws PAYMENT_SESSION_ID_MISSING, and one with the session id and
     * environment set throws ORDER_ID_MISSING.
     */
    public CFSession build() throws CFInvalidArgumentException {
      if (StringUtils.isEmpty(paymentSessionID)) {
        throw CFError.PAYMENT_SESSION_ID_MISSING.getException();
      }
      if (StringUtils.isEmpty(orderId)) {
        throw CFError.ORDER_ID_MISSING.getException();
      }
      // The ids are checked with StringUtils.isEmpty, but the environment only for null.
      if (environment == null) {
        throw CFError.ENVIRONMENT_MISSING.getException();
      }
      return new CFSession(paymentSessionID, orderId, environment);
    }
  }
}
