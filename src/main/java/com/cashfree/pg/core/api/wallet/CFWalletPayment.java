package com.cashfree.pg.core.api.wallet;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;

/** A wallet payment of the order's session: the wallet provider (its nick) and the customer's phone there. */
public final class CFWalletPayment extends CFPayment {
  private final String provider;
  private final String phone;

  /**
   * provider and phone are stored as given and are not checked. The session goes to CFPayment.
   */
  public CFWalletPayment(CFSession session, String provider, String phone) {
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
