/*
 * Holds a subscription's session id, subscription id and environment, immutable, and created only
 * through the builder, whose build() refuses missing values. toCFSession turns it into an ordinary
 * CFSession so the code that takes a CFSession can carry a subscription. It maps the ids to the
 * matching slots and converts the environment between the two enums, which are separate types.
 */
package com.cashfree.pg.core.api;

import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.utils.CFError;

import strings.StringUtils;

/** The subscription session a merchant's server created for one subscription. */
public final class CFSubscriptionSession {
  private final String subscriptionSessionID;
  private final String subscriptionId;
  private final Environment environment;

  /**
   * Private, so every instance has passed the builder's checks.
   */
  private CFSubscriptionSession(String subscriptionSessionID, String subscriptionId, Environment environment) {
    this.subscriptionSessionID = subscriptionSessionID;
    this.subscriptionId = subscriptionId;
    this.environment = environment;
  }

  public String getSubscriptionSessionID() {
    return subscriptionSessionID;
  }

  public String getSubscriptionId() {
    return subscriptionId;
  }

  public Environment getEnvironment() {
    return environment;
  }

  /** The same session as a CFSession: subscription id in the order-id slot, subscription session id as the payment session id. */
  public CFSession toCFSession() throws CFInvalidArgumentException {
    // The values already passed the same checks in build, and the environment is never null here,
    // so the rebuild repeats those checks on the same values.
    return new CFSession.CFSessionBuilder()
        .setPaymentSessionID(subscriptionSessionID)
        .setOrderId(subscriptionId)
        .setEnvironment(environment == Environment.SANDBOX ? CFSession.Environment.SANDBOX : CFSession.Environment.PRODUCTION)
        .build();
  }

  /**
   * A separate type from CFSession.Environment with the same constants, which is why toCFSession
   * converts one to the other.
   */
  public enum Environment {
    SANDBOX,
    PRODUCTION
  }

  public static final class CFSubscriptionSessionBuilder {
    private String subscriptionSessionID;
    private String subscriptionId;
    private Environment environment;

    public CFSubscriptionSessionBuilder setSubscriptionSessionID(String subscriptionSessionID) {
      this.subscriptionSessionID = subscriptionSessionID;
      return this;
    }

    public CFSubscriptionSessionBuilder setSubscriptionId(String subscriptionId) {
      this.subscriptionId = subscriptionId;
      return this;
    }

    public CFSubscriptionSessionBuilder setEnvironment(Environment environment) {
      this.environment = environment;
      return this;
    }

    /**
     * The order matches CFSession's builder: session id, then subscription id, then environment.
     */
    public CFSubscriptionSession build() throws CFInvalidArgumentException {
      // Reuses CFSession's error codes, so a missing subscription session id and a missing payment
      // session id give the same error.
      if (StringUtils.isEmpty(subscriptionSessionID)) {
        throw CFError.PAYMENT_SESSION_ID_MISSING.getException();
      }
      if (StringUtils.isEmpty(subscriptionId)) {
        throw CFError.ORDER_ID_MISSING.getException();
      }
      if (environment == null) {
        throw CFError.ENVIRONMENT_MISSING.getException();
      }
      return new CFSubscriptionSession(subscriptionSessionID, subscriptionId, environment);
    }
  }
}
