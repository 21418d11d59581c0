package com.cashfree.pg.core.hidden.utils;

import java.util.Calendar;

/** Card number and expiry helpers shared by the card forms. */
public final class CardUtil {
  private static final int MAX_DIGITS = 16;

  private CardUtil() {
  }

  /** The text with every non-digit removed ("" for null). */
  public static String getCardNumberSanitised(String text) {
    return text == null ? "" : text.replaceAll("[^0-9]", "");
  }

  /** The card network of a number, typed with or without spaces; UNKNOWN for null or unknown numbers. */
  public static CardType getCardType(String cardNumber) {
    return CardType.of(getCardNumberSanitised(cardNumber));
  }

  /**
   * The number in groups of four digits with single spaces (at most 16 digits, "4111 1111 1111 1111"), and the
   * cursor placed after the same digit it followed in the given text.
   */
  public static CardFormatResult getCardNumberFormatted(String text, int cursor) {
    String digits = getCardNumberSanitised(text);
    // Digits past the sixteenth are dropped, e.g. a pasted 19-digit number keeps its first 16.
    if (digits.length() > MAX_DIGITS) {
      digits = digits.substring(0, MAX_DIGITS);
    }
    StringBuilder formatted = new StringBuilder();
    for (int i = 0; i < digits.length(); i++) {
      // A space goes before the 5th, 9th and 13th digits.
      if (i > 0 && i % 4 == 0) {
        formatted.append(' ');
      }
      formatted.append(digits.charAt(i));
    }
    // Counts the digits left of the cursor, with the cursor clamped to the text's bounds.
    int digitsBefore = getCardNumberSanitised(text.substring(0, Math.max(0, Math.min(cursor, text.length())))).length();
    digitsBefore = Math.min(digitsBefore, digits.length());
    // Each full group of four before the cursor adds a space. 5 digits gives 5 + 1 = 6, "4111 1|";
    // 4 digits gives 4, "4111| 1111", before the space.
    int position = digitsBefore == 0 ? 0 : digitsBefore + (digitsBefore - 1) / 4;
    String result = formatted.toString();
    // updated is false when the text is already in this form.
    return new CardFormatResult(!result.equals(text), result, position);
  }

  /** True for an "MM/YY" date with a month from 01 to 12 that has not ended yet. */
  public static boolean isValidDateInMMYY(String date) {
    if (date == null || !date.matches("\\d{2}/\\d{2}")) {
      return false;
    }
    int month = Integer.parseInt(date.substring(0, 2));
    // Two-digit years are read as 20YY, e.g. "07/29" is 2029.
    int year = 2000 + Integer.parseInt(date.substring(3));
    if (month < 1 || month > 12) {
      return false;
    }
    Calendar now = Calendar.getInstance();
    int thisYear = now.get(Calendar.YEAR);
    // Calendar.MONTH counts from 0, hence the +1. A card stays valid through its expiry month.
    return year > thisYear || (year == thisYear && month >= now.get(Calendar.MONTH) + 1);
  }

  /** A formatted card number, whether it differs from the typed text, and where the cursor goes. */
  public static final class CardFormatResult {
    private final boolean updated;
    private final String formattedNumber;
    private final int cursorPosition;

    CardFormatResult(boolean updated, String formattedNumber, int cursorPosition) {
      this.updated = updated;
      this.formattedNumber = formattedNumber;
      this.cursorPosition = cursorPosition;
    }

    public boolean isUpdated() {
      return updated;
    }

    public String getFormattedNumber() {
      return formattedNumber;
    }

    public int getCursorPosition() {
      return cursorPosition;
    }
  }
}
