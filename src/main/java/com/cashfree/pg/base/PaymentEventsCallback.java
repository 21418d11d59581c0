package com.cashfree.pg.base;

/** Told whether the analytics store holds any payment event. */
public interface PaymentEventsCallback {
    /**
     * True when at least one payment event is stored, false when none.
     */
    void onResult(boolean hasPaymentEvents);
}
