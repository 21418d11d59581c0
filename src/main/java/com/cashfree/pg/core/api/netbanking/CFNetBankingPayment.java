package com.cashfree.pg.core.api.netbanking;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;

/** A net-banking payment of the order's session through the bank with this code. */
public final class CFNetBankingPayment extends CFPayment {
  private final int bankCode;

  /**
   * Neither the session nor the code is checked; any int is accepted.
   */
  public CFNetBankingPayment(CFSession session, int bankCode) {
    super(session);
    this.bankCode = bankCode;
  }

  public int getBankCode() {
    return bankCode;
  }
}
