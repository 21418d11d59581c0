package com.cashfree.pg.core.api.ui;

/** Page loading of a CFWebView: a page started, and it finished. */
public interface WebViewCallback {
  /**
   * Called on every page start, and onLoadFinished on every finish.
   */
  void onLoad();

  void onLoadFinished();
}
