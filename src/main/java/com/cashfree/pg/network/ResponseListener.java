package com.cashfree.pg.network;

/** Callbacks of one request, all called on the request's background pool. */
public interface ResponseListener {
  /**
   * onStart and onFinish wrap only calls that passed the cancel and network checks.
   */
  void onRequestCancelled();

  void onStart();

  void onFinish();

  void onNetworkNotConnected();

  void onResponse(byte[] response);

  void onError(byte[] error);

  void onErrorAfterRetry();
}
