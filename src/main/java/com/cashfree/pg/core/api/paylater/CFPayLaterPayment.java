package com.cashfree.pg.core.api.paylater;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;

/** A pay-later payment of the order's session: the provider (its nick) and the customer's phone there. */
public final class CFPayLaterPayment extends CFPayment {
  private final String provider;
  private final String phone;

  /**
   * Neither provider nor phone is checked; null values are stored as given.
   */
  public CFPayLaterPayment(CFSession session, String provider, String phone) {
    super(session);
    this.provider = provider;
    this.phone = phone;
  }

  public String getProvider() {
    return provider;
  }

  public String getPhone() {
    return phone;
  }
}
