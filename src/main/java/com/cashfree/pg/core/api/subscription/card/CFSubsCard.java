/*
 * An immutable card for a card mandate, made only through CFSubsCardBuilder. Each setter stores
 * one field and returns the builder for chaining, and build copies every field into a new
 * CFSubsCard. build checks nothing, so any field left unset stays null except channel, which
 * starts as "link".
 */
package com.cashfree.pg.core.api.subscription.card;

/**
 * Card details for a card mandate. The channel says how the gateway hands over authentication; "link" (the
 * default) answers with the page the verification screen opens. CFSubsCardNumberView fills in the number.
 */
public final class CFSubsCard {
  private final String cardNumber;
  private final String cardHolderName;
  private final String cardExpiryMonth;
  private final String cardExpiryYear;
  private final String cardCvv;
  private final String channel;

  private CFSubsCard(CFSubsCardBuilder builder) {
    cardNumber = builder.cardNumber;
    cardHolderName = builder.cardHolderName;
    cardExpiryMonth = builder.cardExpiryMonth;
    cardExpiryYear = builder.cardExpiryYear;
    // The builder keeps this value as cvv, set through setCVV, and it lands here as cardCvv.
    cardCvv = builder.cvv;
    channel = builder.channel;
  }

  public String getCardNumber() {
    return cardNumber;
  }

  public String getCardHolderName() {
    return cardHolderName;
  }

  public String getCardExpiryMonth() {
    return cardExpiryMonth;
  }

  public String getCardExpiryYear() {
    return cardExpiryYear;
  }

  public String getCardCvv() {
    return cardCvv;
  }

  public String getChannel() {
    return channel;
  }

  public static final class CFSubsCardBuilder {
    private String cardNumber;
    private String cardHolderName;
    private String cardExpiryMonth;
    private String cardExpiryYear;
    private String cvv;
    /**
     * Starts as "link", so a card built without setChannel still uses the link channel.
     * setChannel(null) stores null and does not restore this default.
     */
    private String channel = "link";

    public CFSubsCardBuilder setCardNumber(String cardNumber) {
      this.cardNumber = cardNumber;
      return this;
    }

    public CFSubsCardBuilder setCardHolderName(String cardHolderName) {
      this.cardHolderName = cardHolderName;
      return this;
    }

    public CFSubsCardBuilder setCardExpiryMonth(String cardExpiryMonth) {
      this.cardExpiryMonth = cardExpiryMonth;
      return this;
    }

    public CFSubsCardBuilder setCardExpiryYear(String cardExpiryYear) {
      this.cardExpiryYear = cardExpiryYear;
      return this;
    }

    public CFSubsCardBuilder setCVV(String cvv) {
      this.cvv = cvv;
      return this;
    }

    public CFSubsCardBuilder setChannel(String channel) {
      this.channel = channel;
      return this;
    }

    /**
     * Each call makes a new card from the builder's current fields. Setting more fields and
     * calling build again gives a second card, while the first keeps its final values.
     */
    public CFSubsCard build() {
      return new CFSubsCard(this);
    }
  }
}
