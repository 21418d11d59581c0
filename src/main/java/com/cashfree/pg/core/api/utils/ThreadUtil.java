package com.cashfree.pg.core.api.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread: at once when already there, else posted. */
public final class ThreadUtil {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private ThreadUtil() {
  }

  public static void runOnUIThread(Runnable runnable) {
    // On the main thread the runnable finishes before this returns; from any other thread it runs
    // later.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      MAIN.post(runnable);
    }
  }
}
