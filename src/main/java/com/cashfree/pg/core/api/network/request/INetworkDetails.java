package com.cashfree.pg.core.api.network.request;

import java.util.Map;

/** What a request needs from its caller: the headers of the session and whether the network is up. */
public interface INetworkDetails {
  /** A new mutable map on every call. */
  Map<String, String> getDefaultHeaders();

  boolean isNetworkConnected();
}
