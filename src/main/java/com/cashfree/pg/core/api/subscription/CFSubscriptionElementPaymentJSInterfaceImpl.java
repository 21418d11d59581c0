package com.cashfree.pg.core.api.subscription;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;

import logging.Logger;

import org.json.JSONObject;

/**
 * The JavaScript bridge the authentication page calls as "Android". The page sends JSON with the mandate's
 * "status": onSubscriptionStatus while the customer is still on the page, onResponseReceived when it is done. Both
 * report the subscription of the current mandate, on the main thread; a message without a status is dropped.
 */
public class CFSubscriptionElementPaymentJSInterfaceImpl {
  private static final String TAG = "CFSubscriptionJSInterface";
  /**
   * Page calls arrive on a WebView background thread; this handler moves every delivery onto the
   * main thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Written by removeCallback and read inside posted runnables; volatile makes the null visible to
   * them.
   */
  private volatile CFSubscriptionInterface callback;

  public CFSubscriptionElementPaymentJSInterfaceImpl(CFSubscriptionInterface callback) {
    this.callback = callback;
  }

  @JavascriptInterface
  public void onSubscriptionStatus(String json) {
    deliver(json, false);
  }

  @JavascriptInterface
  public void onResponseReceived(String json) {
    deliver(json, true);
  }

  private void deliver(String json, boolean isFinal) {
    try {
      // Only checks that "status" exists; its value is not passed on. Unparsable text or a missing
      // status throws and drops the message.
      new JSONObject(json).getString("status");
    } catch (Exception e) {
      Logger.getInstance().logError(TAG, "page message dropped: " + e.getMessage());
      return;
    }
    // The id is read when the message arrives, not when it is delivered.
    CFSubscriptionResponse response = new CFSubscriptionResponse(CFPersistence.getInstance().getOrderId());
    mainHandler.post(() -> {
      // Read when the runnable runs, so a removeCallback made after the message arrived still
      // drops it.
      CFSubscriptionInterface target = callback;
      if (target == null) {
        return;
      }
      if (isFinal) {
        target.onResponseReceived(response);
      } else {
        target.onSubscriptionStatus(response);
      }
    });
  }

  /** Later page messages are dropped. */
  public void removeCallback() {
    callback = null;
  }

  public interface CFSubscriptionInterface {
    void onResponseReceived(CFSubscriptionResponse response);

    void onSubscriptionStatus(CFSubscriptionResponse response);
  }
}
