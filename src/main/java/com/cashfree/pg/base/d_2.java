package com.cashfree.pg.base;

/** Told whether the analytics store holds any payment event. */
public interface d_2 {
    void a(boolean hasPaymentEvents);
}
