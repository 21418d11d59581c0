package com.cashfree.pg.base;

import org.json.JSONException;
import org.json.JSONObject;

/** A request body, sent as its JSON form. */
public interface RequestBody {
  /**
   * Declares JSONException, so every caller must handle a body that cannot be built.
   */
  JSONObject toJSON() throws JSONException;
}
