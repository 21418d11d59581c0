/*
 * Serialises a subscription card mandate as {"card": {...}}, with the channel read from the card
 * itself.
 */
package com.cashfree.pg.core.hidden.payment.model.request;

import com.cashfree.pg.base.RequestBody;
import com.cashfree.pg.core.api.subscription.card.CFSubsCard;

import org.json.JSONException;
import org.json.JSONObject;

/** A card mandate: the card's details and the channel the gateway answers on. */
public class SubsCardPaymentRequest implements RequestBody {
  private final CFSubsCard card;

  public SubsCardPaymentRequest(CFSubsCard card) {
    this.card = card;
  }

  @Override
  public JSONObject toJSON() throws JSONException {
    // Unlike the order card body, this one carries a channel and reads the CVV through getCardCvv.
    // Every value is read when toJSON runs.
    return new JSONObject().put("card", new JSONObject().put("channel", card.getChannel())
        .put("card_number", card.getCardNumber()).put("card_holder_name", card.getCardHolderName())
        .put("card_expiry_mm", card.getCardExpiryMonth()).put("card_expiry_yy", card.getCardExpiryYear())
        .put("card_cvv", card.getCardCvv()));
  }
}
