package com.cashfree.pg.base;

/** A value that can describe itself in a few readable lines. */
public interface Describable {
  /**
   * The text is for reading; no format is fixed beyond that.
   */
  String getDescription();
}
