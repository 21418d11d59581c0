package com.cashfree.pg.core.hidden.utils;

import com.cashfree.pg.core.R;

import java.util.regex.Pattern;

/** Card networks told apart by the number's leading digits (IIN), each with its logo. */
public enum CardType {
  VISA("^4", R.drawable.ic_visa),
  MASTERCARD("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720)", R.drawable.ic_mastercard),
  // RuPay ranges lie inside Discover's 60/65 ranges, so RuPay is tried first.
  RUPAY("^(508[5-9]|60[6-8]|652[1-9]|81|82)", R.drawable.ic_rupay),
  DISCOVER("^(6011|64[4-9]|65|622)", R.drawable.cf_card_vendor_discover),
  AMEX("^3[47]", R.drawable.ic_amex),
  DINERSCLUB("^(30[0-5]|309|36|3[89])", R.drawable.ic_diners),
  JCB("^35(2[89]|[3-8])", R.drawable.ic_jcb),
  UNKNOWN(null, null);

  private final Pattern prefix;
  private final Integer frontResource;

  CardType(String prefix, Integer frontResource) {
    // Only UNKNOWN has no pattern and no logo.
    this.prefix = prefix == null ? null : Pattern.compile(prefix);
    this.frontResource = frontResource;
  }

  /** The network's logo, or null when the network is unknown. */
  public Integer getFrontResource() {
    return frontResource;
  }

  static CardType of(String digits) {
    // values() follows declaration order and the first match wins, so reordering changes results.
    // UNKNOWN is never matched here.
    for (CardType type : values()) {
      // find() with a leading ^ tests the start only, so a partly typed number matches once its
      // prefix is complete, e.g. "4" is VISA and "2" is nothing yet.
      if (type.prefix != null && type.prefix.matcher(digits).find()) {
        return type;
      }
    }
    return UNKNOWN;
  }
}
