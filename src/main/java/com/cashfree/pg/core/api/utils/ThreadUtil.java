package com.cashfree.pg.core.api.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class ThreadUtil {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private ThreadUtil() {
  }

  public static void runOnUIThread(Runnable runnable) {
    MAIN.post(runnable);
  }
}
