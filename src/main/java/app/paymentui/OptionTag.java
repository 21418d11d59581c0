package app.paymentui;

/** A net-banking choice carried as a view's tag: the bank's code, logo URL and name. */
public final class OptionTag {
  /**
   * An int, as CFNetBankingPayment takes the bank code.
   */
  public final int code;
  public final String imageUrl;
  public final String name;

  public OptionTag(int code, String imageUrl, String name) {
    this.code = code;
    this.imageUrl = imageUrl;
    this.name = name;
  }
}
