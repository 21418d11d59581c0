package com.cashfree.pg.core.hidden.network;

import com.cashfree.pg.core.api.utils.CFErrorResponse;

/** Receives the checkout configuration (the response body) or the error that replaced it. */
public interface IConfigNetworkResponseListener {
  void onSuccess(String response);

  void onFailure(CFErrorResponse errorResponse);
}
