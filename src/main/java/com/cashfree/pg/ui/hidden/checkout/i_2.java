package com.cashfree.pg.ui.hidden.checkout;

import com.cashfree.pg.core.api.state.PaymentMode;

import org.json.JSONObject;

/**
 * One saved payment option of the customer: a = icon URL, b = display name, c = id (UPI id or app id), d = code,
 * e = phone, f = mode, g = Base64 app icon.
 */
public final class i_2 {
  public final String a;
  public final String b;
  public final String c;
  public final int d;
  public final String e;
  public final PaymentMode f;
  public final String g;

  public i_2(JSONObject json) {
    a = json.optString("icon_url", null);
    b = json.optString("name", null);
    c = json.optString("id", null);
    d = json.optInt("code");
    e = json.optString("phone", null);
    f = PaymentMode.valueOf(json.optString("mode"));
    g = json.optString("icon", null);
  }
}
