package com.cashfree.pg.core.hidden.utils;

/** What a card lookup is keyed by: BIN, the first eight digits of the number. */
public enum CardDetailMode {
  /**
   * Its lower-cased name forms the lookup path segment.
   */
  BIN
}
