package com.cashfree.pg.core.api.base;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;

/** A payment the merchant asks the SDK to make: its session, the theme of the screens, and how the SDK is used. */
public abstract class CFPayment {
  private final CFSession cfSession;
  /**
   * Defaulted, so getTheme never returns null.
   */
  private CFTheme theme = new CFTheme();
  /**
   * These three stay null until set. start logs the flow as is, null included.
   */
  private String cfSDKFlow;
  private String cfsdkFramework;
  private String cfSDKFlavour;

  protected CFPayment(CFSession cfSession) {
    this.cfSession = cfSession;
  }

  public CFSession getCfSession() {
    return cfSession;
  }

  public CFTheme getTheme() {
    return theme;
  }

  /** A null theme keeps the current one. */
  public void setTheme(CFTheme theme) {
    if (theme != null) {
      this.theme = theme;
    }
  }

  public String getCfSDKFlow() {
    return cfSDKFlow;
  }

  public void setCfSDKFlow(String cfSDKFlow) {
    this.cfSDKFlow = cfSDKFlow;
  }

  public String getCfsdkFramework() {
    return cfsdkFramework;
  }

  public void setCfsdkFramework(String cfsdkFramework) {
    this.cfsdkFramework = cfsdkFramework;
  }

  public String getCfSDKFlavour() {
    return cfSDKFlavour;
  }

  public void setCfSDKFlavour(String cfSDKFlavour) {
    this.cfSDKFlavour = cfSDKFlavour;
  }
}
