/*
 * Turns a CFPayment into the JSON body of an order payment, picking the payment_method key from
 * the payment's concrete class. The constructor only stores the payment and the flag; toJSON reads
 * the payment's values each time it runs, so the body reflects the payment as it is when the
 * request is sent.
 */
package com.cashfree.pg.core.hidden.payment.model.request;

import com.cashfree.pg.base.RequestBody;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.card.CFCard;
import com.cashfree.pg.core.api.card.CFCardPayment;
import com.cashfree.pg.core.api.netbanking.CFNetBankingPayment;
import com.cashfree.pg.core.api.paylater.CFPayLaterPayment;
import com.cashfree.pg.core.api.upi.CFUPI;
import com.cashfree.pg.core.api.upi.CFUPIPayment;
import com.cashfree.pg.core.api.wallet.CFWalletPayment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of an order payment: {"payment_method": {<method>: {...}}, "save_instrument": bool}, the method being card,
 * upi (channel collect, link or qrcode), netbanking, app (wallet) or paylater. The order's session travels in the
 * x-payment-session-id header.
 */
public class OrderPaymentRequest implements RequestBody {
  private final CFPayment payment;
  private final boolean saveInstrument;

  public OrderPaymentRequest(CFPayment payment, boolean saveInstrument) {
    this.payment = payment;
    this.saveInstrument = saveInstrument;
  }

  @Override
  public JSONObject toJSON() throws JSONException {
    JSONObject method = new JSONObject();
    // Exactly one branch runs; a payment of any other class, or a null payment, leaves method
    // empty, and the body becomes {"payment_method": {}, "save_instrument": <constructor flag>}.
    if (payment instanceof CFCardPayment) {
      CFCard card = ((CFCardPayment) payment).getCard();
      method.put("card", new JSONObject().put("card_number", card.getCardNumber())
          .put("card_holder_name", card.getCardHolderName()).put("card_expiry_mm", card.getCardExpiryMonth())
          .put("card_expiry_yy", card.getCardExpiryYear()).put("card_cvv", card.getCVV()));
    } else if (payment instanceof CFUPIPayment) {
      CFUPI upi = ((CFUPIPayment) payment).getCfUPI();
      JSONObject details = new JSONObject();
      // Only COLLECT sends the customer's UPI id; QR maps to "qrcode" and every other mode maps to
      // "link", with no id in either case.
      if (upi.getMode() == CFUPI.Mode.COLLECT) {
        details.put("channel", "collect").put("upi_id", upi.getUpiID());
      } else {
        details.put("channel", upi.getMode() == CFUPI.Mode.QR ? "qrcode" : "link");
      }
      method.put("upi", details);
    } else if (payment instanceof CFNetBankingPayment) {
      method.put("netbanking", new JSONObject().put("netbanking_bank_code",
          ((CFNetBankingPayment) payment).getBankCode()));
    } else if (payment instanceof CFWalletPayment) {
      CFWalletPayment wallet = (CFWalletPayment) payment;
      method.put("app", new JSONObject().put("provider", wallet.getProvider()).put("phone", wallet.getPhone()));
    } else if (payment instanceof CFPayLaterPayment) {
      CFPayLaterPayment payLater = (CFPayLaterPayment) payment;
      method.put("paylater", new JSONObject().put("provider", payLater.getProvider()).put("phone", payLater.getPhone()));
    }
    // A card payment takes save_instrument from its own isSaveCardDetail and ignores the
    // constructor flag. Every other method uses the constructor's saveInstrument.
    return new JSONObject().put("payment_method", method).put("save_instrument",
        payment instanceof CFCardPayment ? ((CFCardPayment) payment).isSaveCardDetail() : saveInstrument);
  }
}
