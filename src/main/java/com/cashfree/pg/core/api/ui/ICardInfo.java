package com.cashfree.pg.core.api.ui;

import org.json.JSONObject;

/**
 * What CFSubsCardNumberView knows about the typed card: "cardLength", "luhnCheckInfo" (SUCCESS or FAIL) and, once
 * the gateway answers the BIN lookup, "cardBinInfo". Called off the main thread for the BIN details.
 */
public interface ICardInfo {
  void onInfo(JSONObject cardInfo);
}
