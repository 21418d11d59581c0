package pages;

/** One section of the checkout screen: it opens itself and tells whether it is open. */
public abstract class BasePaymentPage {
  public abstract boolean isExpanded();

  /** Opens the section's options and reports it to the checkout screen. */
  public abstract void expandSection();
}
