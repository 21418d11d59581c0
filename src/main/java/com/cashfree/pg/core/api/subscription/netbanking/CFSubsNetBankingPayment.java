/*
 * Pairs a bank code with a subscription session as a CFPayment. The builder gathers both, build
 * validates them in order, and the constructor hands the converted session to the base class.
 */
package com.cashfree.pg.core.api.subscription.netbanking;

import com.cashfree.pg.core.api.CFSubscriptionSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.utils.CFError;

import strings.StringUtils;

/** A net-banking mandate with the customer's bank (its gateway bank code) for a subscription session. */
public final class CFSubsNetBankingPayment extends CFPayment {
  private final String bankCode;

  private CFSubsNetBankingPayment(CFSubscriptionSession session, String bankCode) throws CFException {
    super(session.toCFSession());
    this.bankCode = bankCode;
  }

  public String getBankCode() {
    return bankCode;
  }

  public static final class CFSubsNetBankingPaymentBuilder {
    private String bankCode;
    private CFSubscriptionSession subscriptionSession;

    public CFSubsNetBankingPaymentBuilder setBankCode(String bankCode) {
      this.bankCode = bankCode;
      return this;
    }

    public CFSubsNetBankingPaymentBuilder setSubscriptionSession(CFSubscriptionSession subscriptionSession) {
      this.subscriptionSession = subscriptionSession;
      return this;
    }

    /**
     * The session is checked first, then the bank code. A code that StringUtils.isEmpty reports as
     * empty gives BANK_CODE_MISSING. Any other text passes, since the code is not matched against
     * a list of banks here.
     */
    public CFSubsNetBankingPayment build() throws CFException {
      if (subscriptionSession == null) {
        throw CFError.SUBSCRIPTION_SESSION_MISSING.getException();
      }
      if (StringUtils.isEmpty(bankCode)) {
        throw CFError.BANK_CODE_MISSING.getException();
      }
      return new CFSubsNetBankingPayment(subscriptionSession, bankCode);
    }
  }
}
