/*
 * Routes subscription results to the merchant's callback. Each public method wraps its call in a
 * Delivery, and post runs that Delivery on the main looper.
 */
package com.cashfree.pg.core.api.utils;

import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.callback.CFSubscriptionCheckoutCallback;

import logging.Logger;

/** Hands a subscription result to the callback the merchant registered, on the main thread. */
public final class CFSubscriptionCallbackUtil {
  private CFSubscriptionCallbackUtil() {
  }

  public static void sendOnVerify(CFSubscriptionResponse response) {
    post(callback -> callback.onSubscriptionVerify(response));
  }

  public static void sendOnFailure(CFErrorResponse errorResponse) {
    post(callback -> callback.onSubscriptionFailure(errorResponse));
  }

  private interface Delivery {
    void to(CFSubscriptionCheckoutCallback callback);
  }

  /**
   * The callback is read inside the posted task, not at posting time, so whichever callback is
   * registered when the task runs receives the result. With none registered, the result is only
   * logged and not delivered.
   */
  private static void post(Delivery delivery) {
    new Handler(Looper.getMainLooper()).post(() -> {
      CFSubscriptionCheckoutCallback callback = CFCorePaymentGatewayService.getInstance().getSubscriptionCheckoutCallback();
      if (callback == null) {
        Logger.getInstance().logError("CFSubscriptionCallbackUtil", "no subscription callback is registered");
      } else {
        delivery.to(callback);
      }
    });
  }
}
