package com.cashfree.pg.core.hidden.network.response.models;

import com.cashfree.pg.core.api.state.TxnState;

import org.json.JSONException;
import org.json.JSONObject;

/** The gateway's reconciliation reply for a subscription payment: {"payment_status": "SUCCESS" | "PENDING" | ...}. */
public class SubsReconResponse {
  private final TxnState txStatus;

  private SubsReconResponse(TxnState txStatus) {
    this.txStatus = txStatus;
  }

  /** A status this SDK does not know is read as PENDING; a reply without one throws. */
  public static SubsReconResponse GET(JSONObject json) throws JSONException {
    String status = json.getString("payment_status");
    // The match is exact and case-sensitive, so "success" in lowercase reads as PENDING.
    for (TxnState state : TxnState.values()) {
      if (state.name().equals(status)) {
        return new SubsReconResponse(state);
      }
    }
    return new SubsReconResponse(TxnState.PENDING);
  }

  public TxnState getTxStatus() {
    return txStatus;
  }
}
