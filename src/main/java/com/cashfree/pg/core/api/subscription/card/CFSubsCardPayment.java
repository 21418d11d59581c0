/*
 * Wraps a CFSubsCard and a subscription session into a CFPayment. The builder collects both, build
 * rejects either one missing, and the private constructor turns the subscription session into the
 * CFSession the base class takes.
 */
package com.cashfree.pg.core.api.subscription.card;

import com.cashfree.pg.core.api.CFSubscriptionSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.utils.CFError;

/** A card mandate for a subscription session; its CFSession is the subscription session (see CFSubscriptionSession). */
public final class CFSubsCardPayment extends CFPayment {
  private final CFSubsCard cfCard;

  private CFSubsCardPayment(CFSubscriptionSession session, CFSubsCard cfCard) throws CFException {
    super(session.toCFSession());
    this.cfCard = cfCard;
  }

  public CFSubsCard getCfCard() {
    return cfCard;
  }

  public static final class CFSubsCardPaymentBuilder {
    private CFSubsCard subsCard;
    private CFSubscriptionSession subscriptionSession;

    public CFSubsCardPaymentBuilder setSubsCard(CFSubsCard subsCard) {
      this.subsCard = subsCard;
      return this;
    }

    public CFSubsCardPaymentBuilder setSubscriptionSession(CFSubscriptionSession subscriptionSession) {
      this.subscriptionSession = subscriptionSession;
      return this;
    }

    /**
     * The session is checked before the card, so with both unset the caller gets
     * SUBSCRIPTION_SESSION_MISSING. The card's own fields, such as number or expiry, are not
     * checked here.
     */
    public CFSubsCardPayment build() throws CFException {
      if (subscriptionSession == null) {
        throw CFError.SUBSCRIPTION_SESSION_MISSING.getException();
      }
      if (subsCard == null) {
        throw CFError.CARD_MISSING.getException();
      }
      return new CFSubsCardPayment(subscriptionSession, subsCard);
    }
  }
}
