package holders;

/** The card form's entered details. */
public final class CardDetails {
  /**
   * Every field is text as entered, null until set.
   */
  public String expiryMonth;
  public String holderName;
  public String cardNumber;
  public String expiryYear;
  public String cvv;
}
