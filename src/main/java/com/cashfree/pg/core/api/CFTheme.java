/*
 * Holds four immutable colour strings for the SDK's screens. The no-argument constructor supplies
 * defaults. The four-argument constructor stores what it is given without checking the format or
 * null.
 */
package com.cashfree.pg.core.api;

/** Colours of the SDK's screens, each a "#RRGGBB" string; the defaults are always valid. */
public final class CFTheme {
  private final String navigationBarBackgroundColor;
  private final String navigationBarTextColor;
  private final String buttonBackgroundColor;
  private final String primaryTextColor;

  public CFTheme() {
    // The arguments go in the order of the other constructor's parameters, so the navigation bar
    // background and the button background get the same default.
    this("#6A3FD3", "#FFFFFF", "#6A3FD3", "#11385B");
  }

  public CFTheme(String navigationBarBackgroundColor, String navigationBarTextColor, String buttonBackgroundColor,
                 String primaryTextColor) {
    this.navigationBarBackgroundColor = navigationBarBackgroundColor;
    this.navigationBarTextColor = navigationBarTextColor;
    this.buttonBackgroundColor = buttonBackgroundColor;
    this.primaryTextColor = primaryTextColor;
  }

  public String getNavigationBarBackgroundColor() {
    return navigationBarBackgroundColor;
  }

  public String getNavigationBarTextColor() {
    return navigationBarTextColor;
  }

  public String getButtonBackgroundColor() {
    return buttonBackgroundColor;
  }

  public String getPrimaryTextColor() {
    return primaryTextColor;
  }
}
