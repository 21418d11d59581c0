/*
 * Plain JUnit tests of CardUtil's static helpers: grouping a card number with its cursor position,
 * telling the network from the leading digits, and validating MM/YY expiry dates against the
 * current month.
 */
package com.cashfree.pg.core.hidden.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import org.junit.Test;

public class CardUtilTest {
  @Test
  public void formatsInGroupsOfFourAndKeepsTheCursorAfterItsDigit() {
    // A space goes in after the fourth digit, so cursor 5 moves to 6.
    CardUtil.CardFormatResult typed = CardUtil.getCardNumberFormatted("41111", 5);
    assertTrue(typed.isUpdated());
    assertEquals("4111 1", typed.getFormattedNumber());
    assertEquals(6, typed.getCursorPosition());
    // an edit in the middle keeps the cursor after the digit typed
    CardUtil.CardFormatResult middle = CardUtil.getCardNumberFormatted("41191 1111 1111 1111", 4);
    assertEquals("4119 1111 1111 1111", middle.getFormattedNumber());
    assertEquals(4, middle.getCursorPosition());
    // Text that is already grouped correctly is reported as not updated.
    assertFalse(CardUtil.getCardNumberFormatted("4111 1111", 9).isUpdated());
    // Twenty digits are cut to the first sixteen.
    assertEquals("4111 1111 1111 1111", CardUtil.getCardNumberFormatted("41111111111111112222", 20).getFormattedNumber());
  }

  @Test
  public void tellsNetworksByTheirLeadingDigits() {
    assertEquals(CardType.VISA, CardUtil.getCardType("4111 1111"));
    assertEquals(CardType.MASTERCARD, CardUtil.getCardType("5500 0000"));
    assertEquals(CardType.MASTERCARD, CardUtil.getCardType("2221 0000"));
    assertEquals(CardType.RUPAY, CardUtil.getCardType("6080 0000"));
    assertEquals(CardType.DISCOVER, CardUtil.getCardType("6011 0000"));
    assertEquals(CardType.AMEX, CardUtil.getCardType("3782 8224"));
    assertEquals(CardType.DINERSCLUB, CardUtil.getCardType("3056 9309"));
    assertEquals(CardType.JCB, CardUtil.getCardType("3530 1113"));
    // Null text gives UNKNOWN, and UNKNOWN has no front image.
    assertEquals(CardType.UNKNOWN, CardUtil.getCardType(null));
    assertNull(CardType.UNKNOWN.getFrontResource());
  }

  @Test
  public void acceptsOnlyExpiryDatesThatHaveNotEnded() {
    Calendar now = Calendar.getInstance();
    // Builds the current month as MM/YY. A card expiring this month still counts as valid.
    String thisMonth = String.format("%02d/%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100);
    assertTrue(CardUtil.isValidDateInMMYY(thisMonth));
    assertTrue(CardUtil.isValidDateInMMYY("12/99"));
    // Months 13 and 00, a past date, and a one-digit month are all rejected.
    assertFalse(CardUtil.isValidDateInMMYY("13/99"));
    assertFalse(CardUtil.isValidDateInMMYY("00/99"));
    assertFalse(CardUtil.isValidDateInMMYY("01/20"));
    assertFalse(CardUtil.isValidDateInMMYY("1/29"));
  }
}
