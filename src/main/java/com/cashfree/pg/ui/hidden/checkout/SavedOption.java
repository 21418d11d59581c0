package com.cashfree.pg.ui.hidden.checkout;

import com.cashfree.pg.core.api.state.PaymentMode;

import org.json.JSONObject;

/** One saved payment option of the customer. */
public final class SavedOption {
  public final String iconUrl;
  public final String name;
  /** The UPI id or the app id. */
  public final String id;
  public final int code;
  public final String phone;
  public final PaymentMode mode;
  /** The app icon in Base64. */
  public final String base64Icon;

  public SavedOption(JSONObject json) {
    iconUrl = json.optString("icon_url", null);
    name = json.optString("name", null);
    id = json.optString("id", null);
    // optInt gives 0 when code is missing or not a number.
    code = json.optInt("code");
    phone = json.optString("phone", null);
    // A missing or unknown mode makes valueOf throw IllegalArgumentException; the name must match
    // a PaymentMode constant exactly.
    mode = PaymentMode.valueOf(json.optString("mode"));
    base64Icon = json.optString("icon", null);
  }
}
