package holders;

/** The card form's entered details: first = expiry month, second = holder name, third = number, fourth = expiry year, fifth = CVV. */
public final class UpiAppViewHolder {
  public Object first;
  public Object second;
  public Object third;
  public Object fourth;
  public Object fifth;
}
