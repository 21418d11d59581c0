/*
 * Pairs a session with a card and a save flag, immutable, and created only through the builder.
 * build() requires both objects to be non-null. Their contents were already checked by their own
 * builders, because CFSession and CFCard can only be made through them.
 */
package com.cashfree.pg.core.api.card;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.utils.CFError;

/** A card payment of an order's session. */
public final class CFCardPayment extends CFPayment {
  private final CFCard card;
  /**
   * False unless the builder was told otherwise.
   */
  private final boolean saveCardDetail;

  private CFCardPayment(CFSession session, CFCard card, boolean saveCardDetail) {
    super(session);
    this.card = card;
    this.saveCardDetail = saveCardDetail;
  }

  public CFCard getCard() {
    return card;
  }

  public boolean isSaveCardDetail() {
    return saveCardDetail;
  }

  public static final class CFCardPaymentBuilder {
    private CFSession session;
    private CFCard card;
    private boolean saveCardDetail;

    public CFCardPaymentBuilder setSession(CFSession session) {
      this.session = session;
      return this;
    }

    public CFCardPaymentBuilder setCard(CFCard card) {
      this.card = card;
      return this;
    }

    public CFCardPaymentBuilder setSaveCardDetail(boolean saveCardDetail) {
      this.saveCardDetail = saveCardDetail;
      return this;
    }

    /**
     * Checks only for null, because a non-null session or card has already passed its own
     * builder's checks.
     */
    public CFCardPayment build() throws CFInvalidArgumentException {
      if (session == null || card == null) {
        throw CFError.INVALID_PAYMENT_OBJECT.getException();
      }
      return new CFCardPayment(session, card, saveCardDetail);
    }
  }
}
