package com.cashfree.pg.core.api.ui;

import org.json.JSONObject;

/**
 * What CFSubsCardNumberView knows about the typed card: "cardLength", "luhnCheckInfo" (SUCCESS or FAIL) and, once
 * the gateway answers the BIN lookup, "cardBinInfo". Called on the main thread.
 */
public interface ICardInfo {
  /**
   * Keys not known yet are absent, so read them with opt methods.
   */
  void onInfo(JSONObject cardInfo);
}
