/*
 * Reads an order's id, amount and currency from a checkout configuration JSON.
 */
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONObject;

/** The order of a checkout configuration: its id, amount and currency. */
public final class OrderDetails {
  private final String orderId;
  private final double orderAmount;
  private final String orderCurrency;

  public OrderDetails(JSONObject json) {
    // Absent fields fall back: the id to an empty string, the amount to 0 and the currency to INR.
    orderId = json.optString("order_id");
    orderAmount = json.optDouble("order_amount", 0);
    orderCurrency = json.optString("order_currency", "INR");
  }

  public String getOrderId() {
    return orderId;
  }

  public double getOrderAmount() {
    return orderAmount;
  }

  public String getOrderCurrency() {
    return orderCurrency;
  }
}
