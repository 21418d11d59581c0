/*
 * Holds a card's five entered strings, immutable, and created only by the builder. build()
 * requires the number, both expiry parts and the CVV, but not the holder name. A builder can be
 * reused: each build() makes a new card from the values the builder holds at that moment.
 */
package com.cashfree.pg.core.api.card;

import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;

import strings.StringUtils;

/** A card as the customer entered it. */
public final class CFCard {
  /**
   * May be null or empty, because build() never checks it.
   */
  private final String cardHolderName;
  private final String cardNumber;
  private final String cardExpiryMonth;
  private final String cardExpiryYear;
  private final String cvv;

  /**
   * Copies from the builder at construction, so later setter calls on the same builder never
   * change this card.
   */
  private CFCard(CFCardBuilder builder) {
    cardHolderName = builder.cardHolderName;
    cardNumber = builder.cardNumber;
    cardExpiryMonth = builder.cardExpiryMonth;
    cardExpiryYear = builder.cardExpiryYear;
    cvv = builder.cvv;
  }

  public String getCardHolderName() {
    return cardHolderName;
  }

  public String getCardNumber() {
    return cardNumber;
  }

  public String getCardExpiryMonth() {
    return cardExpiryMonth;
  }

  public String getCardExpiryYear() {
    return cardExpiryYear;
  }

  public String getCVV() {
    return cvv;
  }

  public static final class CFCardBuilder {
    private String cardHolderName;
    private String cardNumber;
    private String cardExpiryMonth;
    private String cardExpiryYear;
    private String cvv;

    public CFCardBuilder setCardHolderName(String cardHolderName) {
      this.cardHolderName = cardHolderName;
      return this;
    }

    public CFCardBuilder setCardNumber(String cardNumber) {
      this.cardNumber = cardNumber;
      return this;
    }

    public CFCardBuilder setCardExpiryMonth(String cardExpiryMonth) {
      this.cardExpiryMonth = cardExpiryMonth;
      return this;
    }

    public CFCardBuilder setCardExpiryYear(String cardExpiryYear) {
      this.cardExpiryYear = cardExpiryYear;
      return this;
    }

    public CFCardBuilder setCVV(String cvv) {
      this.cvv = cvv;
      return this;
    }

    /**
     * For example, a builder with the number and expiry set but no CVV throws. The message is the
     * same whichever field is missing.
     */
    public CFCard build() throws CFInvalidArgumentException {
      if (StringUtils.isEmpty(cardNumber) || StringUtils.isEmpty(cardExpiryMonth)
          || StringUtils.isEmpty(cardExpiryYear) || StringUtils.isEmpty(cvv)) {
        // A direct message, not one of the CFError codes the other builders use.
        throw new CFInvalidArgumentException("The card number, expiry and CVV are required.");
      }
      return new CFCard(this);
    }
  }
}
