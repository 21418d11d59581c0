package com.cashfree.pg.network;

/** Tells whether the device has a network connection right now. */
public interface NetworkClient {
  /**
   * Asked once per request, before its first attempt.
   */
  boolean isNetworkConnected();
}
