package com.cashfree.pg.core.hidden.payment.handler;

/**
 * Holds a payment step that waits for the device-integrity check; resume goes on with the step (DispatchRunnable
 * case 12 runs it when the wait ends).
 */
public final class GooglePlayIntegrityHandler {
  private final Runnable next;

  public GooglePlayIntegrityHandler(Runnable next) {
    this.next = next;
  }

  public static void resume(GooglePlayIntegrityHandler handler) {
    // Runs the held step on the caller's thread; each call runs it again.
    handler.next.run();
  }
}
