package com.cashfree.pg.core.api.state;

/**
 * The ways a customer can pay. The order is relied on: PaymentOptionViewHolder labels saved options by ordinal
 * (2 net banking, 4 and 5 UPI, 6 wallet, 7 pay later).
 */
public enum PaymentMode {
  CARD,
  QR_CODE,
  NET_BANKING,
  EMI,
  UPI_COLLECT,
  UPI_INTENT,
  WALLET,
  PAY_LATER
}
