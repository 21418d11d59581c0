package com.cashfree.pg.core.hidden.network.response.models.config;

import app.payment.BankNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** One bank, wallet or pay-later provider of a checkout configuration. */
public final class PaymentOption {
  private final String nick;
  private final String display;
  private final int code;

  public PaymentOption(JSONObject json) {
    // An absent nick or display gives an empty string, and an absent code gives 0.
    nick = json.optString("nick");
    display = json.optString("display");
    code = json.optInt("code");
  }

  /** The options of a list in the configuration; none when it is absent. */
  public static List<PaymentOption> listOf(JSONArray array) {
    List<PaymentOption> options = new ArrayList<>();
    // A null array gives an empty list.
    for (int i = 0; array != null && i < array.length(); i++) {
      options.add(new PaymentOption(array.optJSONObject(i)));
    }
    return options;
  }

  public String getNick() {
    return nick;
  }

  public String getDisplay() {
    return display;
  }

  public int getCode() {
    return code;
  }

  /** The short name shown on a tile: the known short bank name for the nick, else the display name. */
  public String getSanitizedName() {
    // Looked up by nick. A nick with no entry falls back to display, which may be empty.
    String name = BankNames.bankNames.get(nick);
    return name != null ? name : display;
  }
}
