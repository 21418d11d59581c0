/*
 * Reads the customer's phone from a checkout configuration JSON.
 */
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONObject;

/** The customer of a checkout configuration. */
public final class Customer {
  private final String phone;

  public Customer(JSONObject json) {
    // Stays null when customer_phone is absent.
    phone = json.optString("customer_phone", null);
  }

  public String getPhone() {
    return phone;
  }
}
