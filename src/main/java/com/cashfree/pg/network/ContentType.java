package com.cashfree.pg.network;

/** Content types a request body is sent with. */
public enum ContentType {
  /**
   * Sent as the Content-Type header of POST bodies.
   */
  APPLICATION_JSON("application/json");

  private final String value;

  ContentType(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
