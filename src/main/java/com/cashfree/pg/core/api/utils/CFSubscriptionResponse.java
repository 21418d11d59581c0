package com.cashfree.pg.core.api.utils;

/** The subscription a mandate was set up for; the merchant's server confirms its status. */
public class CFSubscriptionResponse {
  private final String subscriptionId;

  /**
   * Taken from CFPersistence's order id, which is null before any session is set.
   */
  public CFSubscriptionResponse(String subscriptionId) {
    this.subscriptionId = subscriptionId;
  }

  public String getSubscriptionId() {
    return subscriptionId;
  }
}
