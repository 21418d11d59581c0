package com.cashfree.pg.core.api.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cashfree.pg.core.api.persistence.CFPersistence;

/** The web view that shows the authentication page of the current mandate, with JavaScript on. */
public class CFWebView extends WebView {
  private WebViewCallback webViewCallback;

  public CFWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    getSettings().setJavaScriptEnabled(true);
    getSettings().setDomStorageEnabled(true);
    setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The callback may be set after construction or never; while it is null, load events are
        // ignored.
        if (webViewCallback != null) {
          webViewCallback.onLoad();
        }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        if (webViewCallback != null) {
          webViewCallback.onLoadFinished();
        }
      }
    });
  }

  public void setWebViewCallback(WebViewCallback webViewCallback) {
    this.webViewCallback = webViewCallback;
  }

  /** Loads the page the gateway named for the current mandate. */
  public void authenticatePayment() {
    // The url is read at call time, so setAuthenticationUrl must run before this.
    loadUrl(CFPersistence.getInstance().getAuthenticationUrl());
  }
}
