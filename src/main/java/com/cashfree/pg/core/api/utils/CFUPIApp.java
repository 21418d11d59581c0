package com.cashfree.pg.core.api.utils;

/** An installed UPI app: its package, its icon as Base64 PNG and its name. */
public final class CFUPIApp {
  private final String appId;
  /**
   * Empty when the app's icon could not be encoded.
   */
  private final String base64Icon;
  private final String displayName;

  public CFUPIApp(String appId, String base64Icon, String displayName) {
    this.appId = appId;
    this.base64Icon = base64Icon;
    this.displayName = displayName;
  }

  public String getAppId() {
    return appId;
  }

  public String getBase64Icon() {
    return base64Icon;
  }

  public String getDisplayName() {
    return displayName;
  }
}
