package holders;

/** The card form's entered details. */
public final class CardDetails {
  public Object expiryMonth;
  public Object holderName;
  public Object cardNumber;
  public Object expiryYear;
  public Object cvv;
}
