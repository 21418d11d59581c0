package com.cashfree.pg.core.hidden.network;

import com.cashfree.pg.core.api.utils.CFErrorResponse;

/** The reply of a card lookup: the gateway's JSON, or why it failed. */
public interface ICardDetailNetworkResponseListener {
  void onSuccess(String response);

  void onFailure(CFErrorResponse errorResponse);
}
