package com.cashfree.pg.core.hidden.payment.model.request;

import com.cashfree.pg.base.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/** A net-banking mandate with the bank of the given code, authenticated on the page the gateway names. */
public class SubsNetBankingPaymentRequest implements RequestBody {
  private final String bankCode;

  public SubsNetBankingPaymentRequest(String bankCode) {
    this.bankCode = bankCode;
  }

  @Override
  public JSONObject toJSON() throws JSONException {
    // The channel is always "link". A null bank code gives {"netbanking":{"channel":"link"}}.
    return new JSONObject().put("netbanking", new JSONObject().put("channel", "link")
        .put("netbanking_bank_code", bankCode));
  }
}
