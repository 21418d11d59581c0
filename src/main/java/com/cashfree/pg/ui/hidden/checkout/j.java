package com.cashfree.pg.ui.hidden.checkout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** The customer's saved payment options; b holds the List of i_2. */
public final class j {
  public final Object b;

  public j(JSONArray array) {
    List<i_2> options = new ArrayList<>();
    for (int i = 0; array != null && i < array.length(); i++) {
      options.add(new i_2(array.optJSONObject(i)));
    }
    b = options;
  }
}
